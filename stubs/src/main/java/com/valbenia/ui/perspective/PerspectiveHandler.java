// Stand-in for the host's perspective handler: the perspectives of the repository for a session's user.
package com.valbenia.ui.perspective;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.CfRepository;
import com.valbenia.service.Session;
import com.valbenia.service.UserReference;
import com.valbenia.ui.perspective.favorite.PpvFavoriteAdaptationTable;
import com.valbenia.ui.perspective.internal.PpvPerspective;

import java.util.ArrayList;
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

	/** The activated perspectives allowed for the user's profiles. */
	public List<Perspective> getPerspectives(final UserReference aUser)
	{
		final List<Perspective> perspectives = new ArrayList<>();
		for (final PpvPerspective perspective : this.repository.getPerspectives())
			if (perspective.isActivated() && perspective.isAllowedForProfile(aUser, this.session.getDirectory()))
				perspectives.add(perspective);
		return perspectives;
	}

	/** The perspective of the user's row in the favorites table; null when there is none. */
	public Perspective getFavoritePerspective(final UserReference aUser)
	{
		final Adaptation favorite = aUser == null ? null : PpvFavoriteAdaptationTable.forRepository(this.repository).getByUserReference(aUser).orElse(null);
		return favorite == null ? null : PpvPerspective.getInstance(favorite.getString(PpvFavoriteAdaptationTable.PERSPECTIVE), this.repository);
	}

	/** The user's favorite when it is allowed, else the first allowed perspective; null when there is none. */
	public Perspective getCurrentPerspective(final boolean isDefaultAllowed)
	{
		final List<Perspective> allowed = getPerspectives(this.session.getUserReference());
		final Perspective favorite = getFavoritePerspective(this.session.getUserReference());
		if (favorite != null && allowed.contains(favorite))
			return favorite;
		return allowed.isEmpty() || !isDefaultAllowed ? null : allowed.get(0);
	}
}
