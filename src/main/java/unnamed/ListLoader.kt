/*
 * Reads item rows through the dao's database. loadAll converts every row with toItem into a list,
 * and loadItem returns one row's value by id, or null when no row matches.
 */
package unnamed

import java.io.Serializable
import java.util.ArrayList

class ListLoader(
    val source: ItemDao,
) {
    suspend fun loadAll(): Serializable {
        val dao = source
        val rows = performQuery(dao.database, true, false, ListQuery(dao, 0)) as Iterable<ItemRow>
        // Sized like the source when it is a collection
        val list = ArrayList<Any?>(if (rows is Collection<*>) rows.size else 10)
        for (row in rows) {
            list.add(toItem(row))
        }
        return list
    }

    suspend fun loadItem(id: Long): Any? {
        val dao = source
        val row = performQuery(dao.database, true, false, ItemQuery(id, dao)) as ItemRow?
        return row?.value
    }
}
