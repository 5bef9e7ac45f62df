/*
 * Typed response wrapper whose data holds a list of SettingsData entries.
 */
package com.dalrorex.b2bshop.model.domain.root

import com.dalrorex.b2bshop.model.domain.data.SettingsData

class SettingsRoot: DomainRoot<List<SettingsData>>()
