// Stand-in for the host's toolbar button bean.
package com.valbenia.ui.toolbar.internal;

import com.onwbp.base.text.UserMessage;

public abstract class CtbBeanAbstractButton extends CtbBeanAbstract
{
	private final Display display = new Display();

	CtbBeanAbstractButton(final String aName, final UserMessage aLabel)
	{
		super(aName, aLabel);
	}

	public Display getDisplay()
	{
		return this.display;
	}

	public static final class Display
	{
		private String layout;

		public String getLayout()
		{
			return this.layout;
		}

		public void setLayout(final String aLayout)
		{
			this.layout = aLayout;
		}
	}
}
