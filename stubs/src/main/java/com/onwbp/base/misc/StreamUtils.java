// Stand-in for the host's stream utilities.
package com.onwbp.base.misc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils
{
	public static void copy(final InputStream anInput, final OutputStream anOutput, final boolean isClosing) throws IOException
	{
		anInput.transferTo(anOutput);
		if (isClosing)
		{
			anInput.close();
			anOutput.close();
		}
	}
}
