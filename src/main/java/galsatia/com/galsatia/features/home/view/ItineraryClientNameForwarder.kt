/*
 * Adapts a DbClient callback to HomeViewModel.selectClient, forwarding each client unchanged.
 */
package galsatia.com.galsatia.features.home.view

import app.db.entity.DbClient

internal class ItineraryClientNameForwarder(
    private val receiver: HomeViewModel
) : Function1<DbClient, Unit> {
    override fun invoke(client: DbClient) = receiver.selectClient(client)
}
