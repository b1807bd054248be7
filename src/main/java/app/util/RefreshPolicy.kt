/*
 * Treats an inspiration as stale when forced, never updated, or older than the cache limit.
 */
package app.util

import app.db.entity2.DbInspiration

fun DbInspiration.needsRefresh(
    forceRefresh: Boolean,
    maxCacheAgeMillis: Long,
    timeNowMillis: Long
) = forceRefresh || updateTime == null || timeNowMillis - updateTime!! > maxCacheAgeMillis
