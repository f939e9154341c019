/*
 * Descriptor type for CHILDREN relation fields; adds nothing to EntityChildDesc.
 */
package com.talrafen.core.code;

public class EntityChildrenDesc extends EntityChildDesc {


}
