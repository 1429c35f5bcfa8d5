/*
 * Robolectric tests of StorageHelper, run on the app's DBFlow database. The first test saves
 * companies with their subscriptions, then creates a user and moves it between subscriptions. The
 * second test checks that points of sale and equivalents are replaced, that clients are cleared by
 * kind, and that clients and products can be filtered by amount. The last test builds an old
 * version 2 database file by hand before FlowManager.init, so that opening it runs the upgrade.
 */
package com.zalreza.livedata

import android.database.sqlite.SQLiteDatabase
import com.raizlabs.android.dbflow.config.FlowManager
import com.zalreza.livedata.data.Product
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.model.ClientModel
import com.zalreza.livedata.model.CompanyModel
import com.zalreza.livedata.model.EquivalentsModel
import com.zalreza.livedata.model.PosModel
import com.zalreza.livedata.model.SubscriptionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.sql.Date

@RunWith(RobolectricTestRunner::class)
class StorageHelperTest {

    /**
     * The first company has two subscriptions, and only the first of them sets an end date and the
     * batch flag. The second company has one subscription.
     */
    private fun companies() = listOf(
        CompanyModel(1, "PHC", "Pharmacie Centrale", subscriptions = listOf(
            SubscriptionModel("sub-main", "Principal", java.util.Date(1700000000000), true),
            SubscriptionModel("sub-annex", "Annexe"))),
        CompanyModel(2, "ATL", "Atlas Distribution", subscriptions = listOf(SubscriptionModel("sub-atlas", "Atlas"))))

    @Test
    fun companiesKeepTheirSubscriptionsAndTheUserFollowsTheChoice() {
        StorageHelper.saveCompanies(companies())
        // The destructuring relies on getCompanies returning the companies in the order they were
        // saved.
        val (central, atlas) = StorageHelper.getCompanies()
        val subscriptions = StorageHelper.getSubscriptions(central)
        assertEquals(listOf("sub-main", "sub-annex"), subscriptions.map { it.guid })
        assertEquals(listOf("PHC", "PHC"), subscriptions.map { it.company!!.code })
        assertEquals(java.util.Date(1700000000000) to true, subscriptions[0].endDate to subscriptions[0].isUseBatch)
        assertEquals(listOf("sub-atlas"), StorageHelper.getSubscriptions(atlas).map { it.guid })
        assertEquals("Atlas Distribution", StorageHelper.getCompanyLabelByCode("ATL"))
        assertEquals("Annexe", StorageHelper.getSubscriptionLabelByGuid("sub-annex"))

        StorageHelper.createUser("demo@livedata.test", "Bearer one", subscriptions[0])
        // A null token keeps "Bearer one". The user's customerCode becomes the code of the
        // subscription's company, here ATL.
        val updated = StorageHelper.updateUserSubscription(null, StorageHelper.getSubscriptions(atlas)[0])
        assertEquals(listOf("demo@livedata.test", "Bearer one", "ATL", "sub-atlas"), StorageHelper.getUser().let { listOf(it.username, it.token, it.customerCode, it.subscriptionGuid) })
        // The same row id proves the existing user was updated, not that a second user was added.
        assertEquals(updated.id, StorageHelper.getUser().id)
        StorageHelper.updateUserSubscription("Bearer two", subscriptions[1])
        assertEquals("Bearer two" to "sub-annex", StorageHelper.getUser().let { it.token to it.subscriptionGuid })

        StorageHelper.updateFirebaseTokenState(true)
        // Clearing user data removes the user and also resets the firebase token flag, even though
        // it was set to true just before.
        StorageHelper.clearUserData()
        assertNull(StorageHelper.getUser())
        assertEquals(false, StorageHelper.getFirebaseToken().isUpdated)

        StorageHelper.clearCompanies()
        StorageHelper.saveCompanies(companies().take(1))
        assertEquals(listOf("Pharmacie Centrale"), StorageHelper.getCompanies().map { it.name })
    }

    @Test
    fun pointsOfSaleAndEquivalentsAreReplacedClientsClearedByKindAndFilteredWithProductsByAmount() {
        val date = Date(1700000000000)
        StorageHelper.savePos(listOf(PosModel(11, "Centre", "CTR-01", date), PosModel(12, "Port", "CTR-02")))
        StorageHelper.clearPos()
        StorageHelper.savePos(listOf(PosModel(13, "Gare", "CTR-03", date)))
        // Only the point of sale saved after clearPos is left, and its date is read back
        // unchanged.
        assertEquals(listOf(Triple("Gare", "CTR-03", date)), StorageHelper.getPos().map { Triple(it.name, it.code, it.lastUpdate) })

        StorageHelper.saveEquivalents(listOf(EquivalentsModel(1002, "Doliprane 1000", "P002")))
        StorageHelper.clearEquivalents()
        StorageHelper.saveEquivalents(listOf(EquivalentsModel(1003, "Efferalgan", "P003", "3400930")))
        assertEquals(listOf(1003 to "P003"), StorageHelper.getEquivalents().map { it.oid to it.code })

        val balances = listOf("0", "0.5", "1", "1.00", "2.5", "10", "-3", "0.00")
        StorageHelper.saveClients(balances.mapIndexed { i, b -> ClientModel(i, "C$i", "Client $i", null, BigDecimal(b)) }, false)
        // "0" and "0.00" are dropped while "1.00" and "-3" are kept, so the filter removes zero at
        // any scale, not values below one or below zero. toPlainString shows that each scale is
        // kept.
        assertEquals(listOf("0.5", "1", "1.00", "2.5", "10", "-3"), StorageHelper.getClients(true).map { it.balance!!.toPlainString() })
        // With false, all eight clients are returned, zero balances included, so this flag filters
        // by amount and not by kind.
        assertEquals(balances.size, StorageHelper.getClients(false).size)
        StorageHelper.saveClients(listOf(ClientModel(90, "F90", "Fournisseur", null, BigDecimal.ONE)), true)
        StorageHelper.clearClients(false)
        // clearClients(false) removed the eight clients saved with false and kept F90, which was
        // saved with true.
        assertEquals(listOf("F90"), StorageHelper.getClients(false).map { it.code })

        for (q in listOf("0", "1", "0.5", "-2", "0.00")) Product().apply { code = "P$q"; quantity = BigDecimal(q) }.save()
        // Quantities 0 and 0.00 are dropped and -2 is kept: the same zero-only filter as for
        // clients, in insertion order.
        assertEquals(listOf("P1", "P0.5", "P-2"), StorageHelper.getProducts(true).map { it.code })
    }

    @Test
    fun aVersion2DatabaseGetsTheSubscriptionColumn() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("livedataDB.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // The old User table has no subscription column; the upgrade has to add it.
            execSQL("CREATE TABLE `User`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT, `token` TEXT, `userID` TEXT, `customerCode` TEXT, `syncDate` TEXT)")
            execSQL("INSERT INTO `User`(`username`, `token`) VALUES ('old@livedata.test', 'Bearer old')")
            // Setting the version to 2 makes the app's database open as an upgrade from 2.
            version = 2
            close()
        }
        // The file has to exist before init, so that DBFlow finds it and upgrades it instead of
        // creating a new one.
        FlowManager.init(app)

        // The old row survives the upgrade, and its new subscription column reads as "".
        assertEquals("old@livedata.test" to "", StorageHelper.getUser().let { it.username to it.subscriptionGuid })
        StorageHelper.saveCompanies(companies())
        StorageHelper.updateUserSubscription(null, StorageHelper.getSubscriptions(StorageHelper.getCompanies()[0])[1])
        assertEquals("sub-annex", StorageHelper.getUser().subscriptionGuid)
    }
}
