// Stand-in for the host's table in a transaction: the module only hands it on, so it holds nothing.
package com.valbenia.cce.cache.table;

public final class TblTableInTransaction
{
}
