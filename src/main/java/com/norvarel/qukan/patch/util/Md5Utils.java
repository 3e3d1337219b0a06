/*
 * Hashes a string to a 32-character lowercase hex MD5 string: md5 digests the string's bytes and
 * bytesToHex formats them. Both methods defer to sMethodTrampoline when it handles the call
 * without falling through.
 */
package com.norvarel.qukan.patch.util;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils
{

	public Md5Utils()
	{
	}

	public static String md5(String s)
	{

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6845, null, new Object[]{s}, String.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (String)trampolineResult.result;
			}
		}


		// Null, empty and whitespace-only input is rejected.
		if (s == null || "".equals(s.trim())) {
			throw new IllegalArgumentException("please input un-null value");
		}
		try
		{
			MessageDigest messagedigest = MessageDigest.getInstance("md5");
			messagedigest.update(s.getBytes());
			return bytesToHex(messagedigest.digest());
		}
		catch (NoSuchAlgorithmException nosuchalgorithmexception)
		{
			nosuchalgorithmexception.printStackTrace();
		}
		// Reached only when no MD5 implementation exists; the decimal String.hashCode is returned
		// instead, e.g. "a" gives "97".
		return s.hashCode() + "";
	}

	public static String bytesToHex(byte bytes[])
	{

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6847, null, new Object[]{bytes}, String.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (String)trampolineResult.result;
			}
		}


		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 255 drops the sign, and OR-ing 0x100 forces three hex digits, so
			// substring(1,3) keeps two with any leading zero. For example, byte 0x0a becomes
			// "10a", then "0a".
			String s = Integer.toHexString(255 & bytes[i] | 0x100).substring(1, 3);
			stringbuffer.append(s);
		}

		return stringbuffer.toString();
	}

	public static MethodTrampoline sMethodTrampoline;
}
