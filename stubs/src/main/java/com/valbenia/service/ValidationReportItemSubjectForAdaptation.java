// Stand-in for the host's subject of a validation item about a node of a dataset.
package com.valbenia.service;

import com.onwbp.adaptation.Adaptation;
import com.valbenia.schema.SchemaNode;

public interface ValidationReportItemSubjectForAdaptation extends ValidationReportItemSubject
{
	Adaptation getAdaptation();

	SchemaNode getSchemaNode();
}
