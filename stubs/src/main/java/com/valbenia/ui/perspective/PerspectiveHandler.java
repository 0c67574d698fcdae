// Stand-in for the host's perspective handler: the perspectives of the repository for a session's user.
package com.valbenia.ui.perspective;

import com.onwbp.adaptation.CfRepository;
import com.valbenia.service.Session;

import java.util.List;

public final class PerspectiveHandler
{
	private final CfRepository repository;
	private final Session session;

	private PerspectiveHandler(final CfRepository aRepository, final Session aSession)
	{
		this.repository = aRepository;
		this.session = aSession;
	}

	public static PerspectiveHandler newInstance(final CfRepository aRepository, final Session aSession)
	{
		return new PerspectiveHandler(aRepository, aSession);
	}

	/** The first perspective of the repository; null when it has none. */
	public Perspective getCurrentPerspective(final boolean isDefaultAllowed)
	{
		final List<Perspective> perspectives = this.repository.getPerspectives();
		return perspectives.isEmpty() ? null : perspectives.get(0);
	}
}
