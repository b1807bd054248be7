/*
 * Declares access to menu buttons keyed by a menu id and adds default methods that rebuild them
 * from network MenuButtonResponse objects. replaceMenuButtons runs clearMenuButtons and then
 * insertMenuButtons, which maps each response to a MenuButton and hands it to insert.
 * deleteByItinerary passes an itinerary id straight through as that menu id.
 */
package app.itinerary3

import app.db.entity.MenuButton
import io.reactivex.Completable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.network.model.MenuButtonResponse

interface MenuButtonDao2 : MenuType {
    fun clearMenuButtons(menuId: Long)

    // Removes the menu's current buttons, then inserts the given ones
    fun replaceMenuButtons(menuId: Long, list: MutableList<MenuButtonResponse>?): Single<Unit> {
        // The inserts in andThen start only after clearing completes, and they are skipped if
        // clearing throws.
        return Completable.fromAction {
            clearMenuButtons(menuId)
        }.andThen(insertMenuButtons(menuId, list))
    }

    fun clearMenuButtonsAsync(menuId: Long): Single<Unit>
    fun findMenuButton(menuId: Long, label: String?): MenuButton?
    fun getMenuButtons(menuId: Long): MutableList<MenuButton>?

    fun insertMenuButtons(menuId: Long, list: MutableList<MenuButtonResponse>?): Single<Unit> {
        return Single.fromCallable<Unit> {
            // A null list succeeds with Unit and inserts nothing; each response's menuId is stored
            // in the button's itineraryId.
            if (list != null) {
                for (it: MenuButtonResponse in list) {
                    insert(MenuButton(label = it.label, segue = it.segue, iconId = it.iconId, startAt = it.startAt, endAt = it.endAt, startAtRelativeTo = it.startAtRelativeTo, endAtRelativeTo = it.endAtRelativeTo, itineraryId = menuId, requirePersonalDetails = it.requirePersonalDetails))
                }
            }
        }
    }

    fun deleteMenuButton(id: Long)

    fun deleteByItinerary(itineraryId: Long) = clearMenuButtons(itineraryId)

    fun deleteByDaily(dailyId: Long)
}
