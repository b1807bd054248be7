/*
 * Builds an AppGraph on the Robolectric application. An API key written through its
 * apiKeyPreferences must read back unchanged and leave at least one alias in the Android keystore.
 * The graph's galsatiaService and authService must also be created.
 */
package app.testing

import app.inject.AppGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidKeyStoreTest {
    private val graph = AppGraph(RuntimeEnvironment.getApplication())

    @Test
    fun apiKeyPreferencesEncryptWithTheMasterKey() {
        graph.apiKeyPreferences.edit().putString("apiKey", "secret").commit()
        assertEquals("secret", graph.apiKeyPreferences.getString("apiKey", null))
        assertTrue(androidKeyStore().aliases().toList().isNotEmpty())
    }

    @Test
    fun networkLayerBuildsOverTheEncryptedPreferences() {
        assertNotNull(graph.galsatiaService)
        assertNotNull(graph.authService)
    }
}
