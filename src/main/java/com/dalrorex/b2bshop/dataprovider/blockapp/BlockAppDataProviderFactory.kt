/*
 * Maps each BlockAppType to a new provider instance; the specific create methods can also be
 * called directly.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType.*

object BlockAppDataProviderFactory {

    // The when is exhaustive over BlockAppType, so a new enum constant will not compile until it
    // gets a branch here.
    fun createBlockAppDataProvider(forType: BlockAppType) = with(forType) {
        when (this) {
            UPGRADE -> createUpgradeVersionBlockDataProvider()
            MAINTENANCE -> createMaintenanceBlockAppDataProvider()
            OFFLINE -> createOfflineBlockAppDataProvider()
            SERVER_ERROR -> createServerErrorBlockAppDataProvider()
        }
    }

    fun createUpgradeVersionBlockDataProvider() = UpgradeVersionBlockAppDataProvider()

    fun createMaintenanceBlockAppDataProvider() = MaintenanceBlockAppDataProvider()

    fun createOfflineBlockAppDataProvider() = OfflineBlockAppDataProvider()

    fun createServerErrorBlockAppDataProvider() = ServerErrorBlockAppDataProvider()
}
