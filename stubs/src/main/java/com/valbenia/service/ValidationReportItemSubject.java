// Stand-in for the host's subject of a validation report item.
package com.valbenia.service;

public interface ValidationReportItemSubject
{
}
