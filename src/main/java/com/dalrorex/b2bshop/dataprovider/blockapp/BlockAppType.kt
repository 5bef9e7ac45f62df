/*
 * Names the states that BlockAppDataProviderFactory turns into providers.
 */
package com.dalrorex.b2bshop.dataprovider.blockapp

enum class BlockAppType {
    UPGRADE,
    MAINTENANCE,
    OFFLINE,
    SERVER_ERROR
}
