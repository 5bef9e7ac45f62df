/*
 * Block screen whose button opens the store link held in Logic.webServiceConstantsProvider, inside
 * the Play Store app. newInstance stores the given data provider in the fragment arguments under
 * "blockAppDataProvider".
 */
package com.dalrorex.b2bshop.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.dataprovider.blockapp.UpgradeVersionBlockAppDataProvider

class UpgradeRequiredBlockAppFragment: BlockAppFragment() {

    override fun onButtonPressed() {
        startPlayStoreActivity()
    }

    private fun startPlayStoreActivity() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(Logic.webServiceConstantsProvider.playStoreLink)
        // This targets only the Play Store package; if that app is missing, no activity matches
        // the intent.
        intent.setPackage("com.android.vending")
        startActivity(intent)
    }

    companion object {
        fun newInstance(dataProvider: UpgradeVersionBlockAppDataProvider): UpgradeRequiredBlockAppFragment {
            val bundle = Bundle()
            bundle.putParcelable("blockAppDataProvider", dataProvider)

            val fragment = UpgradeRequiredBlockAppFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
