/*
 * Copies an input stream to an output stream in 1 KB chunks until read returns -1. Closing both
 * streams is left to the caller, as SetImageOnline.saveFile does.
 */
package fensatec.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * chép hết luồng vào sang luồng ra (không đóng luồng)
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		int count;
		while ((count = is.read(bytes, 0, buffer_size)) != -1) {
			os.write(bytes, 0, count);
		}
	}
}
