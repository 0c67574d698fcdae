// Stand-in for the host's schema path: steps separated by '/', absolute when it starts with '/', relative ("./a") otherwise.
package com.valbenia.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class Path
{
	public static final Path ROOT = new Path(true, new Step[0]);

	private static final Pattern STEP = Pattern.compile("[A-Za-z_][A-Za-z0-9_.\\-]*");

	private final boolean isAbsolute;
	private final Step[] steps;

	private Path(final boolean isAbsolute, final Step[] someSteps)
	{
		this.isAbsolute = isAbsolute;
		this.steps = someSteps;
	}

	/** "", "/", "/a/b", "a/b" and "./a/b"; IllegalArgumentException for an empty or malformed step. */
	public static Path parse(final String aPath)
	{
		String rest = aPath.trim();
		final boolean isAbsolute = rest.startsWith("/");
		if (isAbsolute)
			rest = rest.substring(1);
		else if (rest.startsWith("./") || rest.equals("."))
			rest = rest.substring(1).replaceFirst("^/", "");
		if (rest.endsWith("/"))
			rest = rest.substring(0, rest.length() - 1);
		final List<Step> steps = new ArrayList<>();
		if (!rest.isEmpty())
		{
			for (final String step : rest.split("/", -1))
			{
				if (!STEP.matcher(step).matches())
					throw new IllegalArgumentException("Invalid step '" + step + "' in path '" + aPath + "'");
				steps.add(new Step(step));
			}
		}
		return new Path(isAbsolute, steps.toArray(new Step[0]));
	}

	public Step[] getSteps()
	{
		return this.steps.clone();
	}

	public Path add(final Step aStep)
	{
		final Step[] steps = Arrays.copyOf(this.steps, this.steps.length + 1);
		steps[this.steps.length] = aStep;
		return new Path(this.isAbsolute, steps);
	}

	public Path add(final String aStep)
	{
		return add(parse(aStep).getSteps()[0]);
	}

	/** True when this path's steps begin with all the steps of the other one. */
	public boolean startsWith(final Path aPrefix)
	{
		return aPrefix.steps.length <= this.steps.length && Arrays.equals(aPrefix.steps, Arrays.copyOf(this.steps, aPrefix.steps.length));
	}

	public String format()
	{
		final StringBuilder formatted = new StringBuilder(this.isAbsolute ? "/" : ".");
		for (int i = 0; i < this.steps.length; i++)
			formatted.append(i == 0 && this.isAbsolute ? "" : "/").append(this.steps[i].format());
		return formatted.toString();
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof Path && ((Path) anObject).isAbsolute == this.isAbsolute && Arrays.equals(((Path) anObject).steps, this.steps);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(this.steps) + (this.isAbsolute ? 1 : 0);
	}

	@Override
	public String toString()
	{
		return format();
	}
}
