/*
 * Closes a Closeable, ignoring null and discarding any exception from close, unless the shared
 * static sMethodTrampoline handles the call first.
 */
package com.norvarel.qukan.patch.util;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.Closeable;

public class IoUtils
{

	public IoUtils()
	{
	}

	public static void closeQuietly(Closeable closeable)
	{

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6861, null, new Object[]{closeable}, void.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return;
			}
		}


		if (closeable == null)
			return;
		try
		{
			// Unchecked exceptions from close are swallowed too, so failures go unreported.
			closeable.close();
		}
		catch (Exception exception) { }
	}

	public static MethodTrampoline sMethodTrampoline;
}
