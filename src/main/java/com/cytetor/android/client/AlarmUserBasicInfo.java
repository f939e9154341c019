/*
 * Decodes a user account record from a DataInput: nine account fields, eleven contact and address
 * strings, and a trailing int. Every string width comes from the STR_SIZE constants, so those
 * constants and the read order in readObject together define the layout.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmUserBasicInfo {


    /**
     * These widths are public, static and not final, so reassigning one changes how every instance
     * reads from then on. NAME also sizes the area and permission names, and ADDRESS also sizes
     * the device address.
     */
    public static int  STR_SIZE_USER_ID             = 32;
    public static int  STR_SIZE_PSW                 = 32;
    public static int  STR_SIZE_PHONE               = 64;
    public static int STR_SIZE_ADDRESS              =256;
    public static int  STR_SIZE_MOBILE              =64;
    public static int  STR_SIZE_NAME                =64;
    public static int  STR_SIZE_EMAIL               =64;
    public static int  STR_SIZE_REMARK              =256;
    public static int  STR_SIZE_TIME                =32;
    public static int  STR_SIZE_IP                  =256;

    public AlarmUserBasicInfo()
    {

    }

    String szUserID;
    String szPsw;
    String szUserName;
    int nAreaID;
    String szAreaName;
    int nOperatType;
    String szPermissName;
    String strCreateTime;
    String strEndTime;
    String szLinkName1;
    String szLinkPhone1;
    String szLinkMobile1;
	  String szAdress1;
	  String szLinkName2;
	  String szLinkPhone2;
	  String szLinkMobile2;
	  String szAdress2;
	  String szEmail;
	  String szRemark;
	  String szDevAddress;
    int    nComUserManagerIDIndex;

    public void writeObject(DataOutput output) throws IOException {

    }

    /**
     * Fields are consumed strictly in sequence. The account part uses widths 32+32+64+64+64+32+32
     * = 320, with an int after the user name and another after the area name.
     */
    public void readObject(DataInput input) throws IOException
    {
      this.szUserID=StreamUtil.readString(input, STR_SIZE_USER_ID);
      this.szPsw=StreamUtil.readString(input, STR_SIZE_PSW);
      this.szUserName=StreamUtil.readString(input, STR_SIZE_NAME);
      this.nAreaID=input.readInt();
      this.szAreaName=StreamUtil.readString(input, STR_SIZE_NAME);
      this.nOperatType=input.readInt();
      this.szPermissName=StreamUtil.readString(input, STR_SIZE_NAME);
      this.strCreateTime=StreamUtil.readString(input, STR_SIZE_TIME);
      this.strEndTime=StreamUtil.readString(input, STR_SIZE_TIME);

      // Two contact blocks share one shape: name 64, phone 64, mobile 64, address 256, each
      // totalling 448 at the default sizes. Email, remark and device address then add 64+256+256.
      this.szLinkName1=StreamUtil.readString(input, STR_SIZE_NAME);
      this.szLinkPhone1=StreamUtil.readString(input, STR_SIZE_PHONE);
      this.szLinkMobile1=StreamUtil.readString(input, STR_SIZE_MOBILE);
      this.szAdress1=StreamUtil.readString(input, STR_SIZE_ADDRESS);
      this.szLinkName2=StreamUtil.readString(input, STR_SIZE_NAME);
      this.szLinkPhone2=StreamUtil.readString(input, STR_SIZE_PHONE);
      this.szLinkMobile2=StreamUtil.readString(input, STR_SIZE_MOBILE);
      this.szAdress2=StreamUtil.readString(input, STR_SIZE_ADDRESS);
      this.szEmail=StreamUtil.readString(input, STR_SIZE_EMAIL);
      this.szRemark=StreamUtil.readString(input, STR_SIZE_REMARK);
      this.szDevAddress=StreamUtil.readString(input, STR_SIZE_ADDRESS);

      // A last four-byte big-endian int ends the record. At the default sizes the string widths
      // sum to 1792, plus 12 bytes for the three ints.
      this.nComUserManagerIDIndex=input.readInt();

    }


    @Override
    public String toString() {
        return "AlarmUserBasicInfo{" +
                "szUserID='" + szUserID + '\'' +
                ", szPsw='" + szPsw + '\'' +
                ", szUserName='" + szUserName + '\'' +
                ", nAreaID=" + nAreaID +
                ", szAreaName='" + szAreaName + '\'' +
                ", nOperatType=" + nOperatType +
                ", szPermissName='" + szPermissName + '\'' +
                ", strCreateTime='" + strCreateTime + '\'' +
                ", strEndTime='" + strEndTime + '\'' +
                ", szLinkName1='" + szLinkName1 + '\'' +
                ", szLinkPhone1='" + szLinkPhone1 + '\'' +
                ", szLinkMobile1='" + szLinkMobile1 + '\'' +
                ", szAdress1='" + szAdress1 + '\'' +
                ", szLinkName2='" + szLinkName2 + '\'' +
                ", szLinkPhone2='" + szLinkPhone2 + '\'' +
                ", szLinkMobile2='" + szLinkMobile2 + '\'' +
                ", szAdress2='" + szAdress2 + '\'' +
                ", szEmail='" + szEmail + '\'' +
                ", szRemark='" + szRemark + '\'' +
                ", szDevAddress='" + szDevAddress + '\'' +
                ", nComUserManagerIDIndex=" + nComUserManagerIDIndex +
                '}';
    }
}
