// Stand-in for the host's subject of a validation item about a table.
package com.valbenia.service;

import com.onwbp.adaptation.AdaptationTable;

public interface ValidationReportItemSubjectForTable extends ValidationReportItemSubject
{
	AdaptationTable getAdaptationTable();
}
