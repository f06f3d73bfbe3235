/*
 * Builds ArticleUrl, CalendarUrl and IntegrationsUrlProvider over a HostProvider whose API host
 * can be swapped and a ContentField backed by a MutableStateFlow of two instances. The expected
 * URLs join https, the host name, the host's "web" segment, the instance slug and a page path, and
 * add frontVersion from PreferenceStore as a query when it is set. PreferenceStore.frontVersion is
 * global, so it is cleared after each test. Setting the host to null or emptying the instances
 * makes the builders answer null.
 */
package app.content8

import app.account2.HostData
import app.account2.HostProvider
import app.account2.InMemoryOwnerSources
import app.content13.RenderingType
import app.content13.SpaceId
import app.content2.PreferenceStore
import app.data.ContentField
import app.instance2.Instance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weblinks.IntegrationsWebLinkUrlBuilder

/**
 * The web pages that the app opens for an article, a space's calendar or the settings'
 * integrations: built on the
 * organisation's API host and the instance's slug, with the front version when one is set.
 */
@RunWith(RobolectricTestRunner::class)
class WebLinkBuildersTest {
    /**
     * A var read on each getApiHost call, so the test can switch it to null between two builds.
     */
    private var host: HostData? = HostData("calvinor.example", listOf("web"))
    private val hosts = object : HostProvider {
        override fun getApiHost() = host
        override fun getPixelHost() = host
        override fun getCookieDomain() = "calvinor.example"
        override fun getMediaUploadBaseUrl() = "https://calvinor.example/upload"
        override fun getAllowedHosts() = listOf("calvinor.example")
    }
    /**
     * The order matters, because the first instance, slug "first", is the one used for an unknown
     * id and for the integrations page.
     */
    private val stored = MutableStateFlow(listOf(Instance("i1", "First", "first"), Instance("i2", "Second", "second")))
    private val instances = object : ContentField {
        override fun observeInstance(instanceId: String) = stored.map { list -> list.find { it.id == instanceId } }
        override fun getInstances() = stored.value
        override fun observeInstances() = stored
        override fun saveInstances(instances: List<Instance>) {
            stored.value = instances
        }
        override fun observeInstancesByIds(instanceIds: List<String>) = stored.map { list -> list.filter { it.id in instanceIds } }
    }

    @After
    fun clearFrontVersion() {
        // frontVersion lives outside this test instance, so a value left set would carry over into
        // later tests.
        PreferenceStore.frontVersion = null
    }

    @Test
    fun linksUseTheApiHostTheInstanceSlugAndTheFrontVersion() {
        val articles = ArticleUrl(instances, hosts)
        // Worked example: id "42" in instance "i2" gives host calvinor.example, segment web, slug
        // second, then ls/article/id/42.
        assertEquals("https://calvinor.example/web/second/ls/article/id/42", articles.convert("42", "i2"))
        // An instance id not in the list falls back to the first instance's slug.
        assertEquals("https://calvinor.example/web/first/ls/article/id/42", articles.convert("42", "unknown"))

        val calendars = CalendarUrl(InMemoryOwnerSources().owners, instances, hosts)
        // Set before the calendar build, so that URL ends with ?frontVersion=7.
        PreferenceStore.frontVersion = "7"
        assertEquals(
            "https://calvinor.example/web/first/ls/webview/space/id/9/calendar?frontVersion=7",
            calendars.buildThumbnailUrl(SpaceId("9"), "i1", RenderingType.SPACE),
        )
        // An unknown instance gives a null preview URL, but a blank space id throws
        // IllegalArgumentException even with a known instance.
        assertNull(calendars.buildPreviewUrl(SpaceId("9"), "unknown", RenderingType.COMMUNITY))
        assertThrows(IllegalArgumentException::class.java) {
            calendars.buildPreviewUrl(SpaceId(" "), "i1", RenderingType.COMMUNITY)
        }

        // With no API host, the same article request that succeeded above now gives null.
        host = null
        assertNull(articles.convert("42", "i2"))
    }

    @Test
    fun settingsOpenTheIntegrationsPageOfTheFirstInstance() {
        val integrations: IntegrationsWebLinkUrlBuilder = IntegrationsUrlProvider(instances, hosts)
        // With no arguments the builder takes the first stored instance's slug.
        assertEquals("https://calvinor.example/web/first/ls/webview/user/settings/integrations", integrations.buildUrl())

        // Clears the instances through the same flow that getInstances reads.
        stored.value = emptyList()
        assertNull(integrations.buildUrl())
    }
}
