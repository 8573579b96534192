/*
 * Encodes a fixed string to Base64 and prints the result twice, then decodes a fixed Base64
 * literal, prints it as UTF-8 text and reprints the original string.
 */
package test;

import com.sun.org.apache.xml.internal.security.exceptions.Base64DecodingException;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.io.UnsupportedEncodingException;

public class TestBase64 {
 


  public static void main(String[] args) {
    String str = "192.168.1231.13*25761*chnefadfas";
    String encoded = Base64.encode(str.getBytes());
    System.out.println(encoded);
	// Both checked exceptions are only printed, so a failed decode skips the remaining prints.
	try {
        System.out.println(encoded);
        String s = "MTkyLjE2OC4xMjMxLjEzKjI1NzYxKmNobmVmYWRmYXM=";
		System.out.println(new String(Base64.decode(s.getBytes()),"UTF-8"));
        str = "192.168.1231.13*25761*chnefadfas";
        System.out.println(str);
	} catch (Base64DecodingException e) {
		e.printStackTrace();
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
  }

}
