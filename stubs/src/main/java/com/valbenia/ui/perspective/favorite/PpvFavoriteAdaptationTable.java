// Stand-in for the host's table of favorite perspectives: one row per user, in the favorites dataset of the manager dataspace.
package com.valbenia.ui.perspective.favorite;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationReference;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.adaptation.PrimaryKey;
import com.valbenia.schema.Path;
import com.valbenia.service.UserReference;
import com.valbenia.ui.ManagerHomeSpec;

import java.util.Optional;

public final class PpvFavoriteAdaptationTable
{
	public static final AdaptationReference DATASET = AdaptationReference.forPersistentName("favorites");
	public static final Path TABLE = Path.parse("/favorites/favorite");
	public static final Path USER = Path.parse("./user");
	public static final Path PERSPECTIVE = Path.parse("./perspective");

	private final AdaptationTable table;

	private PpvFavoriteAdaptationTable(final AdaptationTable aTable)
	{
		this.table = aTable;
	}

	public static PpvFavoriteAdaptationTable forRepository(final CfRepository aRepository)
	{
		return new PpvFavoriteAdaptationTable(aRepository.lookupHome(ManagerHomeSpec.BRANCH).findAdaptationOrNull(DATASET).getTable(TABLE));
	}

	public AdaptationTable getAdaptationTable()
	{
		return this.table;
	}

	public Optional<Adaptation> getByUserReference(final UserReference aUser)
	{
		return Optional.ofNullable(aUser == null ? null : this.table.lookupAdaptationByPrimaryKey(PrimaryKey.parseString(aUser.getUserId())));
	}
}
