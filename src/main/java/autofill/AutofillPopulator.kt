/*
 * Copies a Compose semantics node's properties into an Android autofill ViewStructure. Two passes
 * over the property maps of node.e() and m_2.a(node) either pass a value straight to h_2.a or save
 * it in a local. The later steps depend on combinations of those locals: identifiers, autofill
 * type, content hints, bounds, checked state, password flag, visibility, text and class name are
 * then written in a fixed order. The class name can be written several times, so the last write
 * applies.
 */
package autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.platform.n3_2
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import autofill.h_2
import autofill.j_2
import autofill.o_2
import autofill.q_2
import e2.i_2
import e2.l_2
import e2.m_2
import e2.u_2
import app.timing.b_2

object AutofillPopulator {

    /**
     * Collects values into locals first because several outputs, such as checked state and class
     * name, depend on more than one property.
     */
    fun populate(structure: ViewStructure, node: l_2, id: AutofillId, idEntry: String, owner: b_2) {
        var contentDataType: ContentDataType? = null
        var isEditable = false
        var toggleableState: ToggleableState? = null
        var contentType: ContentType? = null
        var selected: Boolean? = null
        var role: Role? = null
        var isPassword = false
        var hint: Int? = null
        var editableText: AnnotatedString? = null

        // When node.e() or its map is null, every local keeps its default. Keys that match no
        // branch are ignored.
        node.e()?.q()?.forEach { key, value ->
            when (key) {
                u_2.a_5.c() -> contentDataType = value as ContentDataType
                // Only the first list entry is used, and an empty list or a null first entry skips
                // the call.
                u_2.a_5.d() -> (value as List<String?>).firstOrNull()?.let {
                    h_2.a.p(
                        structure,
                        it
                    )
                }
                u_2.a_5.e() -> contentType = value as ContentType
                u_2.a_5.g() -> editableText = value as AnnotatedString
                u_2.a_5.i() -> h_2.a.u(
                    structure,
                    value as Boolean
                )
                u_2.a_5.y() -> hint = value as Int
                // The property's value is ignored, because its presence alone marks the node as a
                // password.
                u_2.a_5.A() -> isPassword = true
                u_2.a_5.C() -> role = value as Role
                u_2.a_5.E() -> selected = value as Boolean
                u_2.a_5.K() -> toggleableState = value as ToggleableState
                i_2.a.l() -> h_2.a.o(structure, true)
                i_2.a.n() -> h_2.a.x(
                    structure,
                    true
                )
                i_2.a.t() -> h_2.a.t(
                    structure,
                    true
                )
                i_2.a.z() -> isEditable = true
            }
        }

        var textList: List<AnnotatedString>? = null
        // Only two keys are read from this second map; all others are skipped.
        m_2.a(node)?.q()?.forEach { key, value ->
            when (key) {
                u_2.a_5.f() -> h_2.a.s(
                    structure,
                    false
                )
                u_2.a_5.H() -> textList = value as List<AnnotatedString>
            }
        }

        // A node without parentInfo is given -1 instead of its semanticsId.
        val autofillId = if (node.parentInfo == null) -1 else node.semanticsId
        h_2.a.i(structure, id, autofillId)
        h_2.a.v(structure, autofillId, idEntry, null, null)

        // contentDataType wins over isEditable, which wins over toggleableState. For example, an
        // editable node that also has a toggleable state gets 1. If none of these is set, no type
        // is written.
        val autofillType = if (contentDataType != null) {
            o_2.b(contentDataType!!)
        } else if (isEditable) {
            1
        } else if (toggleableState != null) {
            2
        } else {
            null
        }
        autofillType?.let {
            h_2.a.j(structure, it)
        }
        contentType
            ?.let { q_2.b(it) }
            ?.let { h_2.a.h(structure, it) }
        // The callback gets left, top, right and bottom, and passes width and height as
        // differences with zero scroll. For example, l=10 and r=110 give a width of 100.
        owner.d().l(node.semanticsId) { l, t, r, b ->
            h_2.a.r(structure, l, t, 0, 0, r - l, b - t)
        }

        if (selected != null) h_2.a.y(structure, selected!!)
        // Toggleable state takes precedence over selected, and only On counts as checked. Selected
        // is used only when role is null or does not match Role.b.h(), because a null role makes
        // the let yield null, which is not true.
        if (toggleableState != null) {
            h_2.a.l(structure, true)
            h_2.a.m(
                structure,
                toggleableState == ToggleableState.On
            )
        } else if (selected != null && role?.let {
                Role.m(it.p(), Role.b.h())
            } != true) {
            h_2.a.l(structure, true)
            h_2.a.m(structure, selected!!)
        }

        // the node counts as a password field when it carries the password property
        // or when its content type includes the first password hint
        val passwordHint = q_2.b(ContentType.a.a())?.firstOrNull()
        // This is false when contentType is null or q_2.b returns null for it.
        val hasPasswordHint = contentType?.let { q_2.b(it) }?.contains(passwordHint) == true
        val isPasswordField = isPassword || hasPasswordHint
        if (isPasswordField) {
            h_2.a.q(structure, true)
        }

        // 4 == View.INVISIBLE
        h_2.a.A(structure, if (node.k()) 4 else 0)
        // Each entry is followed by a newline, so "a" and "b" become "a\nb\n".
        textList?.let { list ->
            h_2.a.z(
                structure,
                list.joinToString("") { "${it.l()}\n" })
            h_2.a.n(structure, "android.widget.TextView")
        }
        // A role-derived class name replaces the TextView name above, but only when node.j() is
        // empty.
        if (node.j().isEmpty()) {
            role?.let { role ->
                n3_2.i(role.p())?.let {
                    h_2.a.n(
                        structure,
                        it
                    )
                }
            }
        }
        if (isEditable) {
            h_2.a.n(structure, "android.widget.EditText")
            // The hint and input type are written only for editable nodes.
            hint?.let { j_2.a.a(structure, it) }
            editableText?.let {
                h_2.a.k(
                    structure,
                    h_2.a.b(it.l())
                )
            }
            if (isPasswordField) {
                // 129 == TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
                h_2.a.w(structure, 129)
            }
        }
    }
}
