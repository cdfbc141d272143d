package com.galtelio.picklist.data

import android.content.Context
import android.content.SharedPreferences
import com.galtelio.picklist.BuildConfig

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Persists the warehouse session — server URL, the staff sign-in’s tokens/role and the CHOSEN
 * company — using EncryptedSharedPreferences.
 *
 * A sign-in authenticates as a STAFF MEMBER (corporate + username + password), so the signed-in
 * state is two steps: tokens, then a company selection. [signedIn] is true once the staff is
 * signed in AND a company is chosen.
 */
class Session(context: Context) {

    /**
     * Key names use AES256_SIV, which encrypts deterministically, so a given key can still be
     * looked up; values use AES256_GCM.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "session",
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * Must stay below prefs: this initializer reads prefs through the getters, which would fail
     * before prefs is set.
     */
    private val _signedIn = MutableStateFlow(accessToken.isNotEmpty() && companyId > 0)
    /** True while there is an active (signed-in + company-chosen) session. */
    val signedIn: StateFlow<Boolean> = _signedIn

    // --- Staff sign-in identity ---
    var server: String
        get() = prefs.getString("server", null) ?: BuildConfig.DEFAULT_SERVER
        set(v) = prefs.edit().putString("server", v.trim().trimEnd('/')).apply()

    var corporateId: String
        get() = prefs.getString("corporateId", "") ?: ""
        set(v) = prefs.edit().putString("corporateId", v).apply()

    var username: String
        get() = prefs.getString("username", "") ?: ""
        set(v) = prefs.edit().putString("username", v).apply()

    // --- Tokens (from the staff sign-in) ---
    val accessToken: String get() = prefs.getString("accessToken", "") ?: ""
    val refreshToken: String get() = prefs.getString("refreshToken", "") ?: ""
    /**
     * Empty until tokens are saved, so isManager stays false until then.
     */
    val role: String get() = prefs.getString("role", "") ?: ""

    // --- Chosen company (set by selectCompany) ---
    val companyId: Long get() = prefs.getLong("companyId", 0)
    val companyName: String get() = prefs.getString("companyName", "") ?: ""

    /**
     * commit() writes synchronously, so selectCompany can read the new access token right after
     * this returns.
     */
    fun saveTokens(access: String, refresh: String, role: String) {
        prefs.edit().putString("accessToken", access).putString("refreshToken", refresh)
            .putString("role", role).commit()
    }

    /** Stores the chosen company and activates the session. */
    fun selectCompany(company: Company) {
        prefs.edit().putLong("companyId", company.companyId).putString("companyName", company.companyName).commit()
        // Stays false if no tokens were saved first, since choosing a company alone does not sign
        // in.
        _signedIn.value = accessToken.isNotEmpty()
    }

    fun signOut() {
        // server, corporateId and username are kept, so only the tokens and the chosen company are
        // cleared.
        prefs.edit().remove("accessToken").remove("refreshToken").remove("role")
            .remove("companyId").remove("companyName").commit()
        _signedIn.value = false
    }

    /** Manager = the role is warehouse_manager or admin. */
    val isManager: Boolean get() = role == "warehouse_manager" || role == "admin"
}
