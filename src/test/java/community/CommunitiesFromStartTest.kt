package community

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.community.events.PostPermission
import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import app.provider.AppFileProviderConfig
import android.os.Looper
import java.time.Duration
import com.calvinor.android.features.attachment.MediaPickerActivity
import androidx.compose.ui.semantics.SemanticsActions
import app.content13.SpaceId
import app.data.ContentField
import app.documents3.LocalizedItem
import app.instance2.Instance
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.account2.InMemoryOwnerSources
import app.account2.OrganizationTokenLocalDataSource
import androidx.lifecycle.ViewModelProvider
import app.publish.PublishResult
import app.publish.ViewState
import viewmodel.SsoLoginResult
import app.auth.Owner
import app.customer.ExploreFeature
import app.customer.FeatureFlag
import app.customer.MobileConfiguration
import app.feature3.RemoteDataSource
import app.helpers.bound
import app.helpers.get
import app.util3.LocalizedString
import com.calvinor.android.features.home.HomeActivity
import app.content13.SpaceLocator
import app.helpers.await
import app.helpers.composeNodes
import app.helpers.composeTexts
import app.helpers.keepSession
import app.helpers.put
import app.helpers.onTab
import app.helpers.signInByEmail
import app.helpers.tapWhereDrawn
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.features.community.ui.feed.FeedActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import app.content5.ContentIdentifier
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Jobs 16 to 21 from the start: signed in through the component's own stores, each communities screen opened as the
 * program opens it, on blocks and communities stored in the back-end stand-in (a community's instance name in the one
 * form that both of the app's parsers read: an object of translations); the post editor from the home's Communities tab;
 * the feed's next page and a space's post card from the Communities tab of the home signed in by e-mail, a content's card
 * from its personal feed; in a window tall enough for a feed's cards below its strip of communities.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class, qualifiers = "h2000dp")
class CommunitiesFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private val backend = BackendServer.start(0)
    private val app = (RuntimeEnvironment.getApplication() as CalviNorApplication).also { it.keepSession(backend.baseUrl()) }

    private val opened = mutableListOf<Activity>()

    @After
    fun stop() {
        opened.forEach { it.finish() }
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
        // FileProvider keeps the paths of the data folder that it served first, and each test has a folder of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun community(id: String, title: String) = """{"id":"$id","title":{"en":"$title"},"slug":{"en":"$id"},"instance":"i1",
        "instanceDetails":{"id":"i1","name":{"en":"Main"}},"renderingType":"community","privacy":"open","canContribute":true,
        "canReadPosts":true,"canFollow":true,"following":true}"""

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.find(text: String): View? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    private fun nodes(root: View): List<SemanticsNode> {
        fun composeViews(view: View): List<ComposeView> = when (view) {
            is ComposeView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return composeViews(root).filter { it.childCount > 0 }
            .flatMap { all((it.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The texts of each top-level card of the screen's Compose content, in order. */
    private fun cards(root: View): List<List<String>> {
        fun texts(node: SemanticsNode): List<String> = node.texts() + node.children.flatMap { texts(it) }
        return nodes(root).map { texts(it) }
    }

    /** Keeps the communities feed's block [i] in the stand-in: a new publication of [post] by [author]. */
    private fun block(i: Int, post: String, author: String) {
        val community = """{"id":"c${i % 2}","name":"Group ${i % 2}","slug":"g${i % 2}","renderingType":"community"}"""
        backend.put("/v2/organizations/o1/widgets/stream/blocks/items/%02d".format(i + 1), """{"type":"BlockStreamItem","post":{"postId":"$post",
            "title":"Title $post","author":{"id":"u$i","fullName":"$author"},"community":$community,"site":{"id":"s1","name":"Main"}},
            "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z","user":{"id":"u$i","fullName":"$author"},
            "community":$community}}""")
    }

    /** Job 17: each card of the communities feed names its own post's author. */
    @Test
    fun theCommunitiesFeedNamesEachPostsOwnAuthor() {
        listOf("p1" to "Ann Lee", "p2" to "Bo Chen", "p3" to "Cy Dahl").forEachIndexed { i, (post, author) -> block(i, post, author) }
        val screen = Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(app)).setup().get()

        val cards = await(15_000, { cards(screen.window.decorView) }) { all -> listOf("p1", "p2", "p3").all { p -> all.any { "Title $p" in it } } }
        val authors = listOf("p1" to "Ann Lee", "p2" to "Bo Chen", "p3" to "Cy Dahl").map { (post, author) ->
            cards.filter { "Title $post" in it }.minBy { it.size }.contains(author)
        }
        assertEquals(listOf(true, true, true), authors)
    }

    /**
     * The home signed in by e-mail (an organisation with communities; its tabs News, Communities and the personal feed For
     * you), on its [tab].
     */
    private fun signedInOnTheCommunitiesTab(tab: String = "Communities"): HomeActivity {
        fun tab(type: String, name: String) = """{"id":"$name","displayName":{"lang":"en","value":"$name"},"type":"$type"}"""
        return app.signInByEmail(backend) {
            put("/v1/customers/o1", """{"id":"o1","name":"Org One","enabledFeatures":["community"]}""")
            put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,
                "mainFeatures":[${tab("NEWS", "News")},${tab("COMMUNITIES", "Communities")},${tab("PERSONAL_FEED", "For you")}]}]}""")
        }.get().also { opened += it }.onTab(tab)
    }

    /**
     * Job 16: from the signed-in home's personal feed, a content and a community stored among its posts show, and the
     * content's card opens the content.
     */
    @Test
    fun aContentAndACommunityAmongTheFeedsPostsShowAndTheContentsCardOpensIt() {
        val site = """{"id":"s1","name":"Main","slug":"main"}"""
        val action = """"userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z","user":{"id":"u1","fullName":"Ann Lee"},"site":$site}"""
        block(0, "p1", "Ann Lee")
        backend.put("/v2/organizations/o1/widgets/stream/blocks/items/02", """{"type":"BlockStreamItem","content":{"pageId":"pg1",
            "title":"Canteen rules","excerpt":"Trays back","author":{"id":"u1","fullName":"Ann Lee"},"site":$site},$action}""")
        backend.put("/v2/organizations/o1/widgets/stream/blocks/items/03", """{"type":"BlockStreamItem","community":{"communityId":"c9",
            "title":"Kayakers","slug":"kayakers","site":$site,"visibility":"open","renderingType":"community"},$action}""")
        block(3, "p4", "Bo Chen")
        val home = signedInOnTheCommunitiesTab("For you")
        await(15_000, { home.composeTexts() }) { "Kayakers" in it && "Canteen rules" in it && "Title p4" in it }
        val title = home.composeNodes().first { "Canteen rules" in it.texts() }
        generateSequence(title) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        val started = await({ shadowOf(home).nextStartedActivity }) { it != null }
        assertEquals(ContentDetailsActivity::class.java.name to ContentIdentifier.ById("pg1"),
            started.component!!.className to started.extras!!.get("com.calvinor.android.extra.CONTENT_IDENTIFIER"))
    }

    /** Job 17: from the signed-in home's Communities tab, the feed, longer than a page (15 blocks), shows the next page's posts once its end is reached. */
    @Test
    fun theCommunitiesFeedShowsItsNextPageAtItsEnd() {
        (1..16).forEach { block(it, "p$it", "Ann Lee") }
        val screen = signedInOnTheCommunitiesTab()
        await(15_000, { screen.composeTexts() }) { "Title p1" in it }
        // Scrolled to its end (the first page's last post), the list asks for the next page.
        await(15_000, {
            screen.composeNodes().filter { SemanticsActions.ScrollBy in it.config }.forEach { it.config[SemanticsActions.ScrollBy].action!!(0f, 1e6f) }
            screen.composeTexts()
        }) { "Title p16" in it }
    }

    /** Job 18: the community list (as the home's create-post opens it) shows the stored communities; a tap picks one to post in. */
    @Test
    fun theCommunityListShowsTheStoredCommunitiesAndATapPicksOneToPostIn() {
        listOf("Cyclists", "Runners", "Swimmers").forEachIndexed { i, title -> backend.put("/v1/community/items/c$i", community("c$i", title)) }
        val screen = Robolectric.buildActivity(CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, PostPermission.Writable(false))).setup().get()

        val shown = await(15_000, { texts(screen.window.decorView) }) { "Swimmers" in it }
        assertEquals(listOf("Cyclists", "Runners", "Swimmers"), shown.filter { it in setOf("Cyclists", "Runners", "Swimmers") })
        generateSequence(screen.window.decorView.find("Runners")) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        val opened = await({ shadowOf(screen).nextStartedActivity }) { it != null }
        assertEquals(SavePostActivity::class.java.name to "c1", opened.component!!.className to opened.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID"))
    }

    /**
     * The post editor as the program opens it from the signed-in home (of an organisation with [features]): the
     * Communities tab's new-post button, then the community Runners (c1, with the [more] members) in the list. The
     * organisation's web host, where the app sends its media, is the stand-in too.
     */
    private fun editor(more: String, vararg features: FeatureFlag): FragmentActivity {
        backend.put("/v1/community/items/c1", community("c1", "Runners").dropLast(1) + more)
        val owner = InMemoryOwnerSources.sampleOwner()
        app.keepSession(backend.baseUrl(), Owner(owner.currentAccount, owner.organizationInfo.copy(features = features.toList()), owner.adminPermissions))
        (app.bound("organizationTokenLocalDataSourceProvider") as OrganizationTokenLocalDataSource)
            .setOrganizationToken(InMemoryOwnerSources.sampleToken().copy(cellUrl = backend.baseUrl(), defaultWebUrl = "https://login.corp.example"))
        backend.serveLoginHost("login.corp.example")
        (app.bound("mobileConfigurationLocalDataSourceProvider") as RemoteDataSource).saveItems("o1", "a1", listOf(
            MobileConfiguration("mc1", "Main", 1, listOf(ExploreFeature.NewsFeature("news", LocalizedString("en", "News", null)),
                ExploreFeature.CommunitiesFeature("communities", LocalizedString("en", "Communities", null))), null, null, null)))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { opened += it }.onTab("Communities")
        await(15_000, { home.findViewById<View>(R.id.post_feed) }) { it != null }!!.performClick()
        val list = Robolectric.buildActivity(CommunityListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { opened += it }
        generateSequence(await(15_000, { list.window.decorView.find("Runners") }) { it != null }) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        return Robolectric.buildActivity(SavePostActivity::class.java, await({ shadowOf(list).nextStartedActivity }) { it != null }).setup().get().also { opened += it }
    }

    private fun FragmentActivity.postData() =
        ((ViewModelProvider(this)[SsoLoginResult::class.java].globalState.value as? PublishResult.SavePost)?.state as? ViewState.Data)?.postData

    /** Picks [year]-[month]-[day] [hour]:[minute] in the platform's date picker, then its time picker, that [button] opens. */
    private fun pickTime(button: View, year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        button.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Job 21: an event's post (the Event type of the community's) with its start and end picked in the editor, and a video
     * of the device with the title and the language given in the editor: the video is kept among the organisation's
     * videos with its bytes, title and language, and the post keeps the event's start and end and the video's link.
     */
    @Test
    fun anEventPublishedWithAVideoKeepsItsTimesAndTheVideo() {
        val editor = editor(""","postTypes":["DEFAULT","EVENT"]}""", FeatureFlag.COMMUNITY, FeatureFlag.PLAY, FeatureFlag.PLAY_IN_COMMUNITIES)
        (app.bound("instanceLocalDataSourceProvider") as ContentField).saveInstances(listOf(Instance("i1", "Main", "main")))
        val publish = await(15_000, { editor.window.decorView.find("Publish") }) { it?.isEnabled == true }!!
        editor.requireViewById<EditText>(R.id.save_post_content).setText("Club night")
        editor.window.decorView.find("Type")!!.performClick()
        await(10_000, { editor.rows("dialog:postType") }) { rows -> rows.any { "Event" in texts(it) } }.first { "Event" in texts(it) }.performClick()
        pickTime(await({ editor.requireViewById<View>(R.id.save_post_event_start) }) { it.isShown }, 2027, 0, 15, 18, 30)
        pickTime(editor.requireViewById(R.id.save_post_event_end), 2027, 0, 15, 20, 0)
        // A video of the device, which its picker hands as a content URI (640 by 360, unrotated, at 1 Mb/s, as the platform's
        // reader of its metadata gives it).
        DataSource.setFileDescriptorTransform { _, _ -> "Clip.mp4" }
        mapOf(METADATA_KEY_VIDEO_ROTATION to "0", METADATA_KEY_VIDEO_WIDTH to "640", METADATA_KEY_VIDEO_HEIGHT to "360", METADATA_KEY_BITRATE to "1000000")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata("Clip.mp4", key, value) }
        editor.window.decorView.find("Video")!!.performClick()
        editor.rows("sheet:videoPicker").first { "Gallery" in texts(it) }.performClick()
        val picked = await({ shadowOf(editor).nextStartedActivityForResult }) { it != null }
        val clip = AppFileProviderConfig.getMediaFile(app, "Clip.mp4").apply { writeText("video bytes") }
        shadowOf(editor).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, AppFileProviderConfig.MEDIA_AUTHORITY, clip)))
        await({ editor.requireViewById<EditText>(R.id.save_post_video_title) }) { it.isShown }.setText("Club night highlights")
        // Its language, picked in the language screen that the editor opens.
        editor.requireViewById<View>(R.id.save_post_video_language).performClick()
        val asked = await({ shadowOf(editor).nextStartedActivityForResult }) { it != null }
        val languages = Robolectric.buildActivity(SelectLanguageActivity::class.java, asked.intent).setup().get().also { opened += it }
        val french = await(10_000, {
            languages.composeNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Français (France)") }
                ?: null.also { languages.composeNodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 1500f) }
        }) { it != null }!!
        generateSequence(french) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        shadowOf(editor).receiveResult(asked.intent, shadowOf(languages).resultCode, shadowOf(languages).resultIntent)
        await({ editor.requireViewById<TextView>(R.id.save_post_video_language).text.toString() }) { it == "French (France)" }
        // Published once the video is uploaded.
        val link = await(15_000, { editor.postData()?.link?.let { it as LocalizedItem.PlayVideoItem } }) { it != null && !it.isSyncing() }!!
        publish.performClick()

        val kept = await(15_000, { backend.get("/v1/community/post/items") }) { "Club night" in it }
        val videoId = (link.links.values.single() as LocalizedItem.LocalizedVariant.PlayVideoVariant).id
        val video = await(15_000, { backend.get("/v2/organizations/o1/videos/$videoId") }) { "fr-FR" in it }
        assertEquals(kept + video, listOf(true, true, true, true, true, "video bytes"),
            listOf("2027-01-15T" in kept, "\"event\"" in kept.lowercase(), videoId in kept, "Club night highlights" in video, "fr-FR" in video,
                backend.get("/v2/organizations/o1/videos/$videoId/file")))
    }

    /** The rows that the dialog or sheet shown under [tag] by [this] screen's editor lists, laid out. */
    private fun FragmentActivity.rows(tag: String): List<View> {
        val shown = await(10_000, { supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag(tag) } as DialogFragment? }) { it?.view != null }!!
        val list = generateSequence(listOf(shown.requireView())) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map(list::getChildAt)
    }

    /**
     * Job 21: from the signed-in home's Communities tab, the new post's community picked in the list, the editor's text
     * mentions a user that the directory finds for the "@" word typed, its Type
     * and Tag dialogs list what the community offers, its Image takes a picture of the device's gallery and one of the
     * camera, and its File a document of the media picker's library and a file of the device; the post published keeps its
     * type, its tag, the mention, the pictures and the file, uploaded to the organisation's media, and the document at the
     * back end.
     */
    @Test
    fun aPostPublishedWithATypeAndATagKeepsThem() {
        val editor = editor(""","postTypes":["DEFAULT","IDEA"],"tags":["t1"],"tagsDetails":[{"uuid":"t1","name":{"en":"Trails"}}]}""",
            FeatureFlag.COMMUNITY, FeatureFlag.USER_DIRECTORY_V2)
        val publish = await(15_000, { editor.window.decorView.find("Publish") }) { it?.isEnabled == true }!!
        // A mention of a user of the organisation's directory, found by the "@" word typed before the cursor.
        backend.put("/v2/organizations/o1/users/u1", """{"id":"u1","organizationId":"o1","firstName":"Kofi","lastName":"Mensah",
            "fullName":"Kofi Mensah","email":"kofi@example.org"}""")
        editor.requireViewById<EditText>(R.id.save_post_content).apply { setText("Trail run on Sunday with @Kofi") }.apply { setSelection(text.length) }
        generateSequence(await(15_000, { editor.window.decorView.find("Kofi Mensah") }) { it != null }) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        await({ editor.requireViewById<EditText>(R.id.save_post_content).text.toString() }) { "@" !in it && "Kofi Mensah" in it }

        editor.window.decorView.find("Type")!!.performClick()
        await(10_000, { editor.rows("dialog:postType") }) { rows -> rows.any { "Idea" in texts(it) } }.first { "Idea" in texts(it) }.performClick()
        editor.window.decorView.find("Tag")!!.performClick()
        await(10_000, { editor.rows("dialog:postTag") }) { rows -> rows.any { "Trails" in texts(it) } }.first { "Trails" in texts(it) }.performClick()
        // A picture of the device's gallery, which hands it as a content URI.
        editor.window.decorView.find("Image")!!.performClick()
        editor.rows("sheet:imagePicker").first { "Gallery" in texts(it) }.performClick()
        val picked = await({ shadowOf(editor).nextStartedActivityForResult }) { it != null }
        val picture = AppFileProviderConfig.getMediaFile(app, "IMG_1.jpeg").apply { writeText("picture bytes") }
        shadowOf(editor).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, AppFileProviderConfig.MEDIA_AUTHORITY, picture)))
        await({ editor.postData()?.images }) { it?.size == 1 }
        // And one that the camera takes, into the file that the editor hands it (the camera permitted).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        editor.window.decorView.find("Image")!!.performClick()
        editor.rows("sheet:imagePicker").first { "Camera" in texts(it) }.performClick()
        val captured = await({ shadowOf(editor).nextStartedActivityForResult }) { it != null }
        @Suppress("DEPRECATION")
        app.contentResolver.openOutputStream(captured.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write("camera bytes".toByteArray()) }
        shadowOf(editor).receiveResult(captured.intent, Activity.RESULT_OK, null)
        await({ editor.postData()?.images }) { it?.size == 2 }
        backend.put("/v1/document/provider/list",
            """{"providers":[{"id":"local","categories":[{"id":"LIBRARY","canPick":true,"rootPath":"/library"}]}]}""")
        backend.put("/v1/document/items/library/d1", """{"id":"d1","docPath":"/library/d1","name":{"en":"Budget.pdf"},"properties":{"drillable":false},
            "content":[{"lang":"en","mimeType":"application/pdf","name":"Budget.pdf","url":"${backend.baseUrl()}/files/d1"}]}""")
        // A document of the organisation's library, browsed in the media picker.
        editor.window.decorView.find("File")!!.performClick()
        editor.rows("sheet:filePicker").first { "Browse files" in texts(it) }.performClick()
        val browsed = await({ shadowOf(editor).nextStartedActivityForResult }) { it != null }
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, browsed.intent).setup().get().also { opened += it }
        val frame = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        listOf("Library", "Budget.pdf").forEach { name ->
            generateSequence(await(10_000, { frame(); picker.window.decorView.find(name) }) { it != null }) { it.parent as? View }.first { it.isClickable }.performClick()
        }
        await(10_000, { frame(); picker.requireViewById<View>(R.id.insert_button) }) { it.isEnabled }.performClick()
        await({ picker.isFinishing }) { it }
        shadowOf(editor).receiveResult(browsed.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // And a file of the device, which its picker hands as a content URI.
        editor.window.decorView.find("File")!!.performClick()
        editor.rows("sheet:filePicker").first { "Upload a file" in texts(it) }.performClick()
        val uploaded = await({ shadowOf(editor).nextStartedActivityForResult }) { it != null }
        val notes = AppFileProviderConfig.getMediaFile(app, "Notes.txt").apply { writeText("notes bytes") }
        shadowOf(editor).receiveResult(uploaded.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, AppFileProviderConfig.MEDIA_AUTHORITY, notes)))
        await({ editor.postData()?.files }) { it?.size == 2 }
        publish.performClick()

        val kept = await(15_000, { backend.get("/v1/community/post/items") }) { "Trail run on Sunday" in it }
        // The pictures' and the file's media, as the upload keeps them, and their bytes.
        val media = Regex("\"id\":\"([^\"]+)\"").findAll(backend.get("/v1/media/myfiles")).map { it.groupValues[1] }.toList()
        assertEquals(kept, listOf(true, true, true, true, setOf("picture bytes", "camera bytes", "notes bytes"), true),
            listOf("\"idea\"" in kept.lowercase(), "\"t1\"" in kept, "@[Kofi Mensah:u1]" in kept, media.all { "\"$it\"" in kept },
                media.map { backend.get("/v1/media/myfiles/$it/file") }.toSet(), "Budget.pdf" in kept))
    }

    /** The community Runners (c1), keeping the [posts] (id to title), opened by the intent that [opening] gives (by id, as the feed opens it). */
    private fun runners(vararg posts: Pair<String, String>,
                        opening: () -> Intent = { SpaceDetailsActivity.createIntent(app, SpaceLocator.ById(SpaceId("c1"))) }): FragmentActivity {
        backend.put("/v1/community/items/c1", community("c1", "Runners"))
        posts.forEach { (id, title) ->
            backend.put("/v1/community/post/items/$id", """{"id":"$id","externalKey":"c1","instance":"i1","title":{"en":"$title"},
                "publicationDate":"2026-12-18T08:00:00Z","authorDetails":{"id":"u1","fullName":"Ann Lee"},
                "parentContentDetails":{"id":"c1","title":{"en":"Runners"},"slug":{"en":"runners"},"renderingType":"community"}}""")
        }
        return Robolectric.buildActivity(SpaceDetailsActivity::class.java, opening()).setup().get().also { opened += it }
    }

    /** Job 19: from the signed-in home's Communities tab, a post's community in the feed opens its space, whose posts tab's card of the post opens that post's screen. */
    @Test
    fun aPostsCardInASpacesPostsTabOpensThePost() {
        block(1, "p1", "Ann Lee")
        val screen = runners("p1" to "Track night") {
            val home = signedInOnTheCommunitiesTab()
            val row = generateSequence(await(15_000, { home.window.decorView.find("Group 1") }) { it != null }) { it.parent as? View }.first { it.parent is RecyclerView }
            await({ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); row.width }) { it > 0 }
            row.tapWhereDrawn()
            await({ shadowOf(home).nextStartedActivity }) { it != null }.also { assertEquals(SpaceDetailsActivity::class.java.name, it.component!!.className) }
        }
        val title = await(15_000, { screen.composeNodes().firstOrNull { "Track night" in it.texts() } }) { it != null }
        generateSequence(title) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        val started = await({ shadowOf(screen).nextStartedActivity }) { it != null }
        assertEquals(PostDetailsActivity::class.java.name to "p1", started.component!!.className to started.getStringExtra("com.calvinor.android.extra.POST_ID"))
    }

    /**
     * Jobs 19 and 20: a community opened by id as the feed opens it (no tab asked: the homepage, which it doesn't offer)
     * lists the posts stored for it on its posts tab; a keyword picked in the filter
     * screen that the tab's Filter opens (through the activity's launcher) narrows the list to the posts that hold it.
     */
    @Test
    fun aSpacesPostsTabListsItsPostsAndItsFilterNarrowsThem() {
        val screen = runners("p1" to "Track night", "p2" to "Hill repeats")
        val titles = { screen.composeTexts().filter { it in setOf("Track night", "Hill repeats") } }

        assertEquals(listOf("Track night", "Hill repeats"), await(15_000, titles) { it.size == 2 })
        val filter = screen.composeNodes().first { node -> node.texts() == listOf("Filter") }
        generateSequence(filter) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        val started = await({ shadowOf(screen).nextStartedActivity }) { it != null }
        assertEquals(CommunityFilterActivity::class.java.name, started.component!!.className)
        val chosen = Robolectric.buildActivity(CommunityFilterActivity::class.java, started).setup().get().also { opened += it }
        await({ chosen.findViewById<EditText>(R.id.keyword_edit_text) }) { it != null }!!.setText("Hill")
        @Suppress("DEPRECATION")
        chosen.onBackPressed()
        shadowOf(screen).receiveResult(started, shadowOf(chosen).resultCode, shadowOf(chosen).resultIntent)
        assertEquals(listOf("Hill repeats"), await(15_000, titles) { it.size == 1 })
    }
}
