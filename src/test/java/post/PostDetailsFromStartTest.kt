package post

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OrganizationTokenLocalDataSource
import app.auth.Owner
import app.cookies.CookieResult
import app.cookies.CookieSync
import app.data.ContentField
import app.helpers.await
import app.helpers.composeNodes
import app.helpers.bound
import app.helpers.get
import app.helpers.keepSession
import app.helpers.put
import app.helpers.onTab
import app.helpers.signInByEmail
import app.helpers.tapWhereDrawn
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.comment.widget.CommentView
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.community.widget.CommunityView
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity
import com.calvinor.android.features.report.ui.center.ReportCenterActivity
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import reportcenter.ReportCenterViewModel
import screen.PageState
import screen.ScreenEvent
import server.BackendServer

/**
 * Jobs 21 to 26, 62 and 63 from the start, in a window tall enough for a post's comments: signed in through the e-mail
 * sign-in, the post of the back-end stand-in that the home's Communities tab lists opens from its card; its More
 * menu's Report opens the report form, which sends a reason to the stand-in and ends on its thank-you screen, whose
 * Close closes it; its Edit opens the editor filled, whose saved text the post's screen then shows; its Delete, once
 * confirmed, deletes the post; its Pin pins it in its community; its Translate shows the translation of its title and text with
 * the way back to the original; the action bar's More, Share, Share in a community opens the community picker, which
 * lists the stored communities, and the one picked there gets the post's share; a comment row's Like is kept, its Reply stores a reply that shows right after it, its More menu's Edit
 * opens the comment editor filled and its Report reports it; a comment that the user has just published offers Edit in
 * its More menu, and once edited shows by its author with its new text. Signed in through the component's own stores, the post
 * opened as the feed's tap opens it shows its own publication date, comments, counts and buttons; its comment button
 * opens the comment editor, which publishes to the stand-in and closes; it shows where it is shared (its shares'
 * count), who reacted (its reactions' count; a row opens the profile) and its image full screen; the More menu's report
 * centre fetches the owner's instance for its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class, qualifiers = "h2000dp")
class PostDetailsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private val backend = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication
    private val opened = mutableListOf<Activity>()

    @After
    fun stop() {
        opened.forEach { it.finish() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        backend.stop()
    }

    private fun community(id: String, title: String) = """{"id":"$id","title":{"en":"$title"},"slug":{"en":"$id"},"instance":"s1",
        "instanceDetails":{"id":"s1","name":{"en":"Main"}},"renderingType":"community","privacy":"open","canContribute":true,
        "canReadPosts":true,"canPin":true,"userKeys":["u1"]}"""

    private fun share(community: String) =
        """{"postedAt":"2026-12-18T09:00:00Z","postedBy":{"id":"u2","firstName":"Bo","lastName":"Ek","fullName":"Bo Ek"},"postedTo":$community}"""

    private fun comment(id: String, text: String, at: String) =
        """{"id":"$id","content":"p1","instance":"s1","status":"LIVE","createdAt":"$at","text":{"en":"$text"},"authorProperties":{"id":"u2","fullName":"Bo Ek"},"canEdit":true,"canHide":true}"""

    /** The post (3 likes, 2 comments, shared in its own community and another), its space and comments. */
    private fun storePost() {
        val runners = community("c1", "Runners")
        backend.put("/v1/community/post/items/p1",
            """{"id":"p1","externalKey":"c1","postType":"DEFAULT","publicationDate":"2025-06-10T08:00:00Z","instance":"s1","likes":3,"comments":2,
              "title":{"en":"Spring planting"},"content":{"en":"Bring seeds ![seeds](https://img.example.org/seeds.png)"},
              "authorDetails":{"id":"u1","fullName":"Ann Lee"},"parentContentDetails":$runners,"canEdit":true,"canDelete":true,"canShare":true,
              "visibleInCommunitiesDetails":[${share(runners)},${share(community("c2", "Cyclists"))}]}""")
        backend.put("/v1/community/items/c1", runners)
        backend.put("/v1/comment/items/k1", comment("k1", "First!", "2026-12-18T10:00:00Z"))
        backend.put("/v1/comment/items/k2", comment("k2", "Second", "2026-12-18T11:00:00Z"))
        backend.put("/v1/accounts/ada@example.org", """{"password":"secret","organizationTokens":[{"token":"jwt-1"}]}""")
    }

    /** The post stored; signed in through the component's own stores. */
    private fun signedInWithAPost() {
        storePost()
        val sample = InMemoryOwnerSources.sampleOwner()
        app.keepSession(backend.baseUrl(), Owner(sample.currentAccount, sample.organizationInfo.copy(defaultInstanceId = "s1"), sample.adminPermissions))
    }

    /** Every window's views (the screen, its sheets and dialogs), each with all that it holds. */
    private fun views(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
        @Suppress("UNCHECKED_CAST")
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return roots.toList().flatMap { it.within() }
    }

    private fun View.within(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> it.getChildAt(i).within() } } ?: emptyList())

    /** The semantics nodes of the Compose content in [views] (the screen, its sheets, the comment rows' buttons), each root laid out first. */
    private fun nodes(idle: Boolean = true, views: List<View> = views()): List<SemanticsNode> {
        if (idle) shadowOf(Looper.getMainLooper()).idle()
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }
        return views.filterIsInstance<ViewRootForTest>()
            .flatMap { it.measureAndLayoutForTest(); flatten(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun SemanticsNode.allTexts(): List<String> = texts() + children.flatMap { it.allTexts() }

    /** The texts shown: the Compose content's and the views' (the comment rows). */
    private fun texts(views: List<View> = views()) = nodes(views = views).flatMap { it.texts() } + views.mapNotNull { (it as? TextView)?.text?.toString() }

    private fun SemanticsNode.click() =
        generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()

    // An open sheet's frames follow one another at once under Robolectric: its tasks are run a bounded number of times.
    private fun pump() = shadowOf(Looper.getMainLooper()).let { looper -> repeat(200) { if (!looper.isIdle) looper.runOneTask() } }

    /** Taps the entry showing [entry] of the sheet that [open] opens. */
    private fun choose(entry: String, open: () -> Unit) {
        open()
        (1..100).firstNotNullOf { pump(); Thread.sleep(20); nodes(idle = false).lastOrNull { entry in it.texts() } }.click()
    }

    private fun chooseFromMore(entry: String) = choose(entry) { nodes().last { "More" in it.texts() }.click() }

    /** The screen that the last tap started. */
    private fun started(): Intent {
        var started: Intent? = null
        repeat(50) { if (started == null) { pump(); Thread.sleep(20); started = shadowOf(app).nextStartedActivity } }
        pump()
        return started!!
    }

    /** The row of the comment [id] on the post's screen. */
    private fun commentRow(id: String) =
        await(10_000, { views().filterIsInstance<CommentView>().firstOrNull { it.commentItem?.commentId == id } }) { it != null }!!

    /** The comment rows of [this] screen, once it is laid out (nodes), as a frame lays out its list's rows. */
    private fun View.commentRows(): List<CommentView> {
        nodes(views = within())
        return within().filterIsInstance<CommentView>()
    }

    /** [this] comment row's author and text. */
    private fun CommentView.authorAndText() = listOf(R.id.comment_author_name, R.id.comment_text).map { requireViewById<TextView>(it).text.toString() }

    /** Taps the clickable node showing [text] (or its clickable parent) and gives the screen that it starts. */
    private fun tap(text: String): Intent {
        await(10_000, { nodes().lastOrNull { text in it.texts() } }) { it != null }!!.click()
        return await({ shadowOf(app).nextStartedActivity }) { it != null }
    }

    private fun <A : Activity> start(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        return (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get() as A).also { opened += it }
    }

    private fun openPost() {
        signedInWithAPost()
        start<PostDetailsActivity>(PostDetailsActivity.buildPostIntent(app, "p1"))
        await(20_000, { texts() }) { "2 shares" in it }
    }

    /** The post as a user opens it: signed in by e-mail, the home's Communities tab, the post's card in its feed; gives its screen. */
    private fun openPostFromTheFeed(): PostDetailsActivity {
        storePost()
        val runners = """{"id":"c1","name":"Runners","slug":"c1","renderingType":"community"}"""
        backend.put("/v2/organizations/o1/widgets/stream/blocks/items/1", """{"type":"BlockStreamItem","post":{"postId":"p1",
            "title":"Spring planting","author":{"id":"u1","fullName":"Ann Lee"},"community":$runners,"site":{"id":"s1","name":"Main"}},
            "userAction":{"action":"new_publication","actionDate":"2026-12-18T09:00:00Z","user":{"id":"u1","fullName":"Ann Lee"},"community":$runners}}""")
        fun tab(type: String, name: String) = """{"id":"$name","displayName":{"lang":"en","value":"$name"},"type":"$type"}"""
        val home = app.signInByEmail(backend) {
            put("/v1/customers/o1", """{"id":"o1","name":"Org One","enabledFeatures":["community","translation-end-user"]}""")
            put("/v1/users/ann@example.com", """{"id":"a1","email":"ann@example.com","fullName":"Ann Berg","settings":{"hasAcceptedTerms":true}}""")
            put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,
                "mainFeatures":[${tab("NEWS", "News")},${tab("COMMUNITIES", "Communities")}]}]}""")
        }.get().also { opened += it }.onTab("Communities")
        val post = start<PostDetailsActivity>(tap("Spring planting"))
        await(20_000, { texts() }) { "2 shares" in it }
        return post
    }

    @Test
    fun thePostShowsItsOwnPublicationDate() {
        openPost()
        await(10_000, { texts() }) { shown -> shown.any { "June 10, 2025" in it } }
    }

    @Test
    fun thePostShowsItsCommentsAndItsCommentButtonOpensTheEditorWhichPublishes() {
        openPost()
        val shown = await(10_000, { texts() }) { it.containsAll(listOf("Ann Lee", "Spring planting", "First!", "Second")) }
        assertTrue(shown.toString(), "2 shares" in shown)

        val editor = tap("2")
        assertEquals(SavePostCommentActivity::class.java.name, editor.component!!.className)
        val screen = start<SavePostCommentActivity>(editor)
        screen.requireViewById<EditText>(R.id.save_comment_content).setText("Nice post")
        val publish = screen.requireViewById<View>(R.id.save_comment_publish)
        await(10_000, { publish.isShown && publish.isEnabled }) { it }
        publish.performClick()
        val kept = await(10_000, { backend.get("/v1/comment/items") }) { "Nice post" in it }
        assertTrue(kept, "\"content\":\"p1\"" in kept)
        await(10_000, { screen.isFinishing }) { it }
    }

    @Test
    fun theSharesCountOpensTheCommunitiesWhereThePostIsShared() {
        openPost()
        start<PostSharedCommunitiesListActivity>(tap("2 shares"))
        await(10_000, { texts() }) { "Cyclists" in it }
    }

    @Test
    fun theReactionsCountListsWhoReactedWhoseRowOpensTheirProfile() {
        backend.put("/v2/organizations/o1/posts/p1/reactions/users/u3", """{"user":{"id":"u3","firstName":"Cy","lastName":"Dee","fullName":"Cy Dee"},"reactions":["👍"]}""")
        openPost()
        val screen = start<UserReactionListActivity>(tap("3"))
        // The row of the one user who reacted, named by the user's names (the selected tab takes no tap).
        val row = await(10_000, { screen.composeNodes().filter { SemanticsActions.OnClick in it.config && "Back arrow" !in it.allTexts() } }) {
            it.size == 1 && "Cy Dee" in it.single().allTexts()
        }
        row.single().config[SemanticsActions.OnClick].action!!()
        val profile = await({ shadowOf(app).nextStartedActivity }) { it != null }
        assertEquals("u3", profile.getStringExtra("com.calvinor.android.extra.USER_ID"))
    }

    @Test
    fun thePostsImageOpensFullScreen() {
        openPost()
        // The image: the post's widest clickable node without a text.
        nodes().filter { it.allTexts().isEmpty() && SemanticsActions.OnClick in it.config }.maxBy { it.size.width }
            .config[SemanticsActions.OnClick].action!!()
        val gallery = await({ shadowOf(app).nextStartedActivity }) { it != null }
        assertEquals(ImageFullscreenGalleryActivity::class.java.name, gallery.component!!.className)
        assertTrue(gallery.toString(), gallery!!.extras!!.keySet().any {
            gallery.getStringArrayListExtra(it)?.contains("https://img.example.org/seeds.png") == true
        })
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Reports with a reason and a comment on the report form that [intent] opens; gives the reports that the back end keeps. */
    private fun report(intent: Intent): String {
        val screen = start<ReportDetailsActivity>(intent)
        val list = screen.requireViewById<RecyclerView>(R.id.recycler_view)
        val submit = screen.requireViewById<Button>(R.id.submit_button)
        await(10_000, { list.adapter!!.itemCount }) { it == 7 }
        assertTrue(list.isShown)
        list.row(2).performClick()
        await({ submit.isEnabled }) { it }
        submit.performClick()
        await({ list.adapter!!.itemCount }) { it == 2 }
        list.row(1).requireViewById<EditText>(R.id.report_comment).setText("Spam link")
        await({ submit.text.toString() }) { it == "Send report" }
        submit.performClick()
        val kept = await(10_000, { backend.get("/v2/organizations/o1/reports/items") }) { "Spam link" in it }
        // The ending screen thanks the user; its Close ends the form.
        val ending = screen.requireViewById<View>(R.id.ending_screen)
        await(10_000, { ending.isShown }) { it }
        ending.requireViewById<View>(R.id.fullscreen_error_action).performClick()
        await({ screen.isFinishing }) { it }
        return kept
    }

    @Test
    fun thePostsMoreMenuReportsItWithAReasonTheBackEndKeeps() {
        openPostFromTheFeed()
        chooseFromMore("Report")
        val kept = report(started())
        assertTrue(kept, kept.contains(""""resourceId":"p1","resourceType":"post""""))
    }

    @Test
    fun thePostsMoreMenuEditOpensTheEditorFilledAndThePostThenShowsTheNewText() {
        val post = openPostFromTheFeed()
        chooseFromMore("Edit")
        val editor = started()
        assertEquals(SavePostActivity::class.java.name, editor.component!!.className)
        val editing = start<SavePostActivity>(editor)
        val field = editing.requireViewById<EditText>(R.id.save_post_content)
        await(10_000, { field.text.toString() }) { it.startsWith("Bring seeds") }
        field.setText("Bring beans")
        val publish = editing.requireViewById<View>(R.id.save_post_publish)
        await(10_000, { publish.isEnabled }) { it }
        publish.performClick()
        await(10_000, { editing.isFinishing }) { it }
        // The editor's result goes back to the post's screen, which shows the post as saved.
        shadowOf(post).receiveResult(editor, shadowOf(editing).resultCode, shadowOf(editing).resultIntent)
        await(10_000, { texts(post.window.decorView.within()) }) { shown -> shown.any { "Bring beans" in it } }
    }

    @Test
    fun thePostsMoreMenuDeleteAfterItsConfirmationRemovesThePostAtTheBackEnd() {
        openPostFromTheFeed()
        chooseFromMore("Delete")
        val confirmation = (1..100).firstNotNullOf { pump(); Thread.sleep(20); ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(confirmation.window!!.decorView.within().any { (it as? TextView)?.text?.toString() == "Delete this post?" })
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await(10_000, { backend.get("/v1/community/post/items/p1") }) { "errors" in it }
    }

    @Test
    fun thePostsMoreMenuPinsItInItsCommunityAtTheBackEnd() {
        openPostFromTheFeed()
        chooseFromMore("Pin")
        await(10_000, { backend.get("/v1/community/post/items/p1") }) { """"isPinned":true""" in it }
    }

    @Test
    fun thePostsMoreMenuTranslateShowsTheTranslationOfItsTextWithTheWayBackToTheOriginal() {
        openPostFromTheFeed()
        chooseFromMore("Translate to English")
        // The stand-in's translation: the target language before the title and before the text.
        val shown = await(10_000, { texts() }) { shown -> shown.any { "[en_US] Bring seeds" in it } }
        assertTrue(shown.toString(), shown.any { it.startsWith("[en_US] Spring planting\n[en_US] Bring seeds") && it.endsWith("Show original") })
    }

    @Test
    fun theActionBarsMoreSharesThePostInACommunityPickedInTheCommunityPicker() {
        backend.put("/v1/community/items/c3", community("c3", "Walkers"))
        openPostFromTheFeed()
        choose("Share") { nodes().last { "More actions" in it.texts() }.click() }
        choose("Share in a community") {}
        val picker = start<CommunityListActivity>(started())
        await(10_000, { views().filterIsInstance<CommunityView>().map { it.requireViewById<TextView>(R.id.view_community_title).text.toString() } }) {
            it.containsAll(listOf("Runners", "Walkers"))
        }
        views().filterIsInstance<CommunityView>().first { it.requireViewById<TextView>(R.id.view_community_title).text.toString() == "Walkers" }.performClick()
        picker.requireViewById<View>(R.id.loading).performClick()
        await(10_000, { backend.get("/v1/community/post/items/p1") }) { it.contains(""""postedTo":{"id":"c3"""") }
    }

    /**
     * Jobs 22 and 23: a comment row's Reply, touched where it is drawn, stores a reply, which the post opened again shows by its
     * author right after that comment, each comment once.
     */
    @Test
    fun aCommentsReplyStoresAReplyShownAfterItAndItsEditOpensTheCommentEditorFilled() {
        openPostFromTheFeed()
        commentRow("k1").requireViewById<View>(R.id.comment_reply).tapWhereDrawn()
        val replying = start<SavePostCommentActivity>(started())
        replying.requireViewById<EditText>(R.id.save_comment_content).setText("Me too")
        val publish = replying.requireViewById<View>(R.id.save_comment_publish)
        await(10_000, { publish.isShown && publish.isEnabled }) { it }
        publish.performClick()
        // The post's comments that answer k1.
        await(10_000, { backend.get("/v1/comment/list?content=p1&parent=k1") }) { "Me too" in it }
        await(10_000, { replying.isFinishing }) { it }

        choose("Edit") { commentRow("k1").requireViewById<View>(R.id.comment_more_actions).performClick() }
        val editing = start<SavePostCommentActivity>(started())
        await(10_000, { editing.requireViewById<EditText>(R.id.save_comment_content).text.toString() }) { it == "First!" }
        val screen = start<PostDetailsActivity>(PostDetailsActivity.buildPostIntent(app, "p1")).window.decorView
        // The rows' author and text, top to bottom: the newest comment first, each once, the reply right after its comment.
        await(10_000, { screen.commentRows().sortedBy { IntArray(2).also(it::getLocationInWindow)[1] }.map { it.authorAndText() } }) {
            it == listOf(listOf("Bo Ek", "Second"), listOf("Bo Ek", "First!"), listOf("Ann Berg", "Me too"))
        }
    }

    /** Job 21: a post that the user has just published in a community opens, and its More menu's Edit opens the editor filled. */
    @Test
    fun aPostJustPublishedOffersEditWhichOpensTheEditorFilled() {
        openPostFromTheFeed()
        val publishing = start<SavePostActivity>(SavePostActivity.createIntent(app, "c1"))
        publishing.requireViewById<EditText>(R.id.save_post_content).setText("Club night")
        val publish = publishing.requireViewById<View>(R.id.save_post_publish)
        await(10_000, { publish.isEnabled }) { it }
        publish.performClick()
        val kept = await(10_000, { backend.get("/v1/community/post/items") }) { "Club night" in it }
        val id = Regex(""""id":"([0-9a-f-]{36})"""").find(kept)!!.groupValues[1]
        val screen = start<PostDetailsActivity>(PostDetailsActivity.buildPostIntent(app, id))
        // The post screen's own texts: the editor's field, still in its window, holds "Club night" too.
        await(20_000, { texts(screen.window.decorView.within()) }) { "Club night" in it }
        choose("Edit") { nodes(views = screen.window.decorView.within()).last { "More" in it.texts() }.click() }
        val editing = start<SavePostActivity>(started())
        await(10_000, { editing.requireViewById<EditText>(R.id.save_post_content).text.toString() }) { it == "Club night" }
    }

    /**
     * Jobs 22 and 23: a comment that the user has just published offers Edit, which opens the comment editor filled; saved
     * there with a new text, the comment shows by its author with that text and offers Edit again.
     */
    @Test
    fun aCommentJustPublishedOffersEditWhoseSavedTextShowsByItsAuthor() {
        openPostFromTheFeed()
        val publishing = start<SavePostCommentActivity>(tap("2"))
        publishing.requireViewById<EditText>(R.id.save_comment_content).setText("Nice post")
        val publish = publishing.requireViewById<View>(R.id.save_comment_publish)
        await(10_000, { publish.isShown && publish.isEnabled }) { it }
        publish.performClick()
        val kept = await(10_000, { backend.get("/v1/comment/items") }) { "Nice post" in it }
        // The new comment's id, which the stand-in gave it.
        val id = Regex(""""id":"([0-9a-f-]{36})"""").find(kept)!!.groupValues[1]
        // The post opened again, as a link opens it, lists it.
        start<PostDetailsActivity>(PostDetailsActivity.buildPostIntent(app, "p1"))
        choose("Edit") { commentRow(id).requireViewById<View>(R.id.comment_more_actions).performClick() }
        val editing = start<SavePostCommentActivity>(started())
        val field = editing.requireViewById<EditText>(R.id.save_comment_content)
        await(10_000, { field.text.toString() }) { it == "Nice post" }
        field.setText("Nicer post")
        val save = editing.requireViewById<View>(R.id.save_comment_publish)
        await(10_000, { save.isShown && save.isEnabled }) { it }
        save.performClick()
        await(10_000, { editing.isFinishing }) { it }
        val screen = start<PostDetailsActivity>(PostDetailsActivity.buildPostIntent(app, "p1"))
        val row = await(10_000, { screen.window.decorView.commentRows().firstOrNull { it.commentItem?.commentId == id } }) { it != null }!!
        await(10_000, { row.authorAndText() }) { it == listOf("Ann Berg", "Nicer post") }
        choose("Edit") { row.requireViewById<View>(R.id.comment_more_actions).performClick() }
        assertEquals(SavePostCommentActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun aCommentsLikeIsKeptAtTheBackEnd() {
        openPostFromTheFeed()
        nodes(views = commentRow("k2").requireViewById<View>(R.id.comment_like).within()).first { SemanticsActions.OnClick in it.config }.click()
        await(10_000, { backend.get("/v1/comment/items/k2") }) { """"liked":true,"likes":1""" in it }
    }

    @Test
    fun aCommentsHideIsKeptAtTheBackEndAndItsUnhideThenShowsItAgain() {
        openPostFromTheFeed()
        choose("Hide") { commentRow("k2").requireViewById<View>(R.id.comment_more_actions).performClick() }
        await(10_000, { backend.get("/v1/comment/items/k2") }) { """"status":"HIDE"""" in it }
        choose("Unhide") { commentRow("k2").requireViewById<View>(R.id.comment_more_actions).performClick() }
        await(10_000, { backend.get("/v1/comment/items/k2") }) { """"status":"LIVE"""" in it }
    }

    @Test
    fun aCommentsReportStoresAReportOfThatComment() {
        openPostFromTheFeed()
        choose("Report") { commentRow("k2").requireViewById<View>(R.id.comment_more_actions).performClick() }
        val kept = report(started())
        assertTrue(kept, kept.contains(""""resourceId":"k2","resourceType":"comment""""))
    }

    @Test
    fun theReportCentreFetchesTheOwnersInstanceForItsReportsPage() {
        signedInWithAPost()
        backend.put("/v1/instance/list/s1", """{"id":"s1","customer":"o1","name":"Main","slug":"main"}""")
        // The organisation's web address, and the web session's cookie as the e-mail sign-in keeps it (LoginMiddleware2).
        (app.bound("organizationTokenLocalDataSourceProvider") as OrganizationTokenLocalDataSource).setOrganizationToken(
            InMemoryOwnerSources.sampleToken().copy(cellUrl = backend.baseUrl(), defaultWebUrl = backend.baseUrl()))
        val graph = app.componentManager().generatedComponent()
        val cookies = graph.javaClass.getDeclaredMethod("createAccountRepository").apply { isAccessible = true }.invoke(graph) as CookieSync
        assertTrue(kotlinx.coroutines.runBlocking { cookies.syncCookies(null) } is CookieResult.Success)
        val screen = start<ReportCenterActivity>(ReportCenterActivity.createIntent(app))
        val instances = app.bound("instanceLocalDataSourceProvider") as ContentField
        await(10_000, { instances.getInstances().map { it.slug } }) { "main" in it }
        val viewModel = ViewModelProvider(screen as ComponentActivity)[ReportCenterViewModel::class.java]
        await(10_000, { (viewModel.events.value as? ScreenEvent.Loaded)?.state }) { it is PageState.WebPage || it is PageState.Loaded }
    }
}
