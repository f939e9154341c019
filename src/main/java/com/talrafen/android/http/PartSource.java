package com.talrafen.android.http;

import java.io.IOException;
import java.io.InputStream;

public interface PartSource {
	 /**
	   *
	   * @return the file length.
	   */
	  long getLength();

	  /**
	   *
	   * @return the file name.
	   */
	  String getFileName();

	  /**
	   * Gives you an InputStream for reading.
	   * This method might return a different InputStream object
	   * each time it is called.
	   * The InputStream needs to be closed by the caller.
	   *
	   * @throws IOException an I/O error occurred.
	   * @return an InputStream to the desired data in the part
	   */
	  InputStream createInputStream() throws IOException;

}
