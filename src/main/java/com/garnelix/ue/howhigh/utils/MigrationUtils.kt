/*
 * Checks whether two other apps, named by the package constants, are installed and whether each
 * exposes the activity named by OLD_APP_MIGRATION_ACTIVITY. Every public check uses the package
 * manager of App.instance.applicationContext, so the application instance must exist first.
 * Installation is tested by requesting package info, and migration readiness is tested by
 * resolving an explicit component intent.
 */
package com.garnelix.ue.howhigh.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.garnelix.ue.howhigh.App

class MigrationUtils {
    companion object {
        val MEGABOOM_APP_PACKAGE_NAME = "com.garnelix.uemegaboom"
        val BOOM_APP_PACKAGE_NAME = "com.garnelix.ueboom"
        val OLD_APP_MIGRATION_ACTIVITY =
            "com.garnelix.ue.activities.migration.AppDisabledActivity"

        // check if installed
        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            return getPackageInfo(context, packageName) != null
        }

        private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
            // getPackageInfo throws NameNotFoundException for a package that is not present. That
            // case becomes null, which isPackageInstalled reads as not installed.
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

        /**
         * Get version of another applications on this device.
         *
         * If it is not installed, return <code>null</code>.
         */
        private fun getPackageVersion(context: Context, packageName: String): Long? {
            return getPackageInfo(context, packageName)?.let {
                // From API 28, longVersionCode is read. On older versions, the Int versionCode is
                // widened to Long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    it.versionCode.toLong()
                }
            }
        }

        /**
         * Builds an intent aimed at one explicit activity and reports whether the package manager
         * can resolve it. The result is true only if that activity exists in the given package.
         */
        fun resolveComponentName(context: Context, packageName: String, componentName: String) =
            context.packageManager.resolveActivity(Intent().apply {
                component = ComponentName(packageName, componentName)
            }, PackageManager.MATCH_DEFAULT_ONLY) != null

        fun isMegaboomAppInstalled() = isPackageInstalled(
            App.instance.applicationContext, MEGABOOM_APP_PACKAGE_NAME
        )

        fun isBoomAppInstalled() = isPackageInstalled(
            App.instance.applicationContext, BOOM_APP_PACKAGE_NAME
        )

        fun isMegaboomAppMigrationReady() = resolveComponentName(
            App.instance.applicationContext, MEGABOOM_APP_PACKAGE_NAME,
            OLD_APP_MIGRATION_ACTIVITY
        )

        fun isBoomAppMigrationReady() = resolveComponentName(
            App.instance.applicationContext, BOOM_APP_PACKAGE_NAME,
            OLD_APP_MIGRATION_ACTIVITY
        )
    }
}
