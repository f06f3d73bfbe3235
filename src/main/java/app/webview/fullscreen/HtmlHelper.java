/*
 * Static helpers that build, adjust and sanitize jsoup Documents for display in a web view. The
 * Document-taking helpers other than sanitize change the given Document in place and return that
 * same instance, so calls can be chained, for example fromBodyHtml, then withMobileViewport, then
 * addStylesheetLink. Data URLs travel through markup under a private scheme prefix:
 * convertDataUrlsToHref writes the prefix into href, and isDataUrl and stripDataUrlPrefix
 * recognise and remove it. Missing head, body or meta elements are created on demand.
 */
package app.webview.fullscreen;

import android.text.TextUtils;

import sanitize.Cleaner;
import sanitize.TagAllowList;

import java.nio.charset.Charset;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

public abstract class HtmlHelper {
    /**
     * String.replace removes every occurrence of the prefix, not only a leading one, and a null
     * argument throws. For example, the prefix followed by "img/1.png" gives "img/1.png".
     */
    public static String stripDataUrlPrefix(String dataUrl) {
        return dataUrl.replace(DATA_URL_SCHEMA, "");
    }

    /**
     * Null-safe, and the prefix counts only at the very start.
     */
    public static boolean isDataUrl(String dataUrl) {
        return dataUrl != null && dataUrl.startsWith(DATA_URL_SCHEMA);
    }

    /**
     * The same prefix is written by convertDataUrlsToHref and matched by isDataUrl, so changing it
     * affects both sides.
     */
    private static final String DATA_URL_SCHEMA = "acme-data-url://";

    private static Element getBodyOrCreate(Document parsedDocument) {
        Element body = parsedDocument.body();
        // When the document has no body, the new one is appended directly to the document node.
        return body != null ? body : parsedDocument.appendElement("body");
    }

    private static Element getHeadOrCreate(Document parsedDocument) {
        Element head = parsedDocument.head();
        return head != null ? head : parsedDocument.appendElement("head");
    }

    /**
     * Reuses the first existing meta in head, so addMetas puts its attributes on that element. If
     * head already holds a charset meta, withViewport adds name and content to that same tag, and
     * a second call overwrites them.
     */
    private static Element getMetaOrCreate(Element head) {
        Element meta = head.select("meta").first();
        return meta != null ? meta : head.appendElement("meta");
    }

    public static Document sanitize(Document unsafeDocument) {
        // Only markup this list permits survives cleaning. Here div, span and img keep just their
        // class and style attributes.
        TagAllowList safeList = TagAllowList.builder()
                .addTags("meta", "links", "", "del", "")
                .allowAttributes("", "class", "style")
                .allowAttributes("div", "class", "style")
                .allowAttributes("span", "class", "style")
                .allowAttributes("img", "class", "style")
                .allowAttributes("", "class", "style")
                .allowAttributes("", "class", "style")
                .allowAttributes("", "class", "style")
                .addProtocols("", "href", "acme-data-url");
        Cleaner cleaner = new Cleaner(safeList);
        return cleaner.clean(unsafeDocument);
    }

    public static Document removeFroalaElements(Document parsedDocument) {
        Elements elementsToRemove = parsedDocument.select("");
        // Each element whose ng-click contains the marker text is unwrapped: its inner HTML
        // replaces the element itself.
        for (Element element : elementsToRemove) {
            String ngClickAttribute = element.attr("ng-click");
            if (ngClickAttribute != null && ngClickAttribute.contains("Froala")) {
                // The content has to be inserted before the removal, because before() places the
                // new nodes relative to the element's current position under its parent.
                element.before(element.html());
                element.remove();
            }
        }
        return parsedDocument;
    }

    public static Document setBodyColor(Document parsedDocument, String color) {
        Elements elements = parsedDocument.getElementsByTag("");
        // Replaces the whole style attribute on each matched element and drops any other
        // declarations. For example, color "#333" gives style="color:#333;".
        elements.attr("style", "color:" + color + ";");
        return parsedDocument;
    }

    public static Document addLinks(Document parsedDocument, Attribute... attributes) {
        // A null or empty array leaves the document unchanged. Otherwise exactly one new link
        // element gets all the attributes, and a repeated key keeps the last value.
        if (attributes != null && attributes.length != 0) {
            Element head = getHeadOrCreate(parsedDocument);
            Element element = head.appendElement("link");
            for (Attribute attribute : attributes) {
                element.attr(attribute.getKey(), attribute.getValue());
            }
        }
        return parsedDocument;
    }

    public static Document addMetas(Document parsedDocument, Attribute... attributes) {
        // Same rules as addLinks, except the attributes go on the shared meta element rather than
        // a new one.
        if (attributes != null && attributes.length != 0) {
            Element head = getHeadOrCreate(parsedDocument);
            Element meta = getMetaOrCreate(head);
            for (Attribute attribute : attributes) {
                meta.attr(attribute.getKey(), attribute.getValue());
            }
        }
        return parsedDocument;
    }

    public static Document addStylesheetLink(Document parsedDocument) {
        return addLinks(parsedDocument,
                new Attribute("", "stylesheet"),
                new Attribute("type", "text/css"),
                new Attribute("href", "styles.css")
        );
    }

    public static Document withViewport(Document parsedDocument, String content) {
        return addMetas(parsedDocument,
                new Attribute("name", "viewport"),
                new Attribute("content", content));
    }

    public static Document withMobileViewport(Document parsedDocument) {
        return withViewport(parsedDocument, "width=device-width initial-scale=1.0 user-scalable=no");
    }

    public static Document withDefaultCharset(Document parsedDocument) {
        // Uses the device's default charset, so the declared encoding can differ between devices.
        parsedDocument.charset(Charset.defaultCharset());
        return parsedDocument;
    }

    public static Document fromBodyHtml(String bodyHtml) {
        // createShell gives an html, head and body skeleton with an empty base URI. The body
        // content is then replaced by the parsed fragment.
        Document parsedDocument = Document.createShell("");
        Element bodyNode = getBodyOrCreate(parsedDocument);
        bodyNode.html(bodyHtml);
        return parsedDocument;
    }

    public static Document toXhtmlSyntax(Document parsedDocument) {
        // Affects only how entities are escaped on output; the parsed tree is unchanged.
        parsedDocument.outputSettings().escapeMode(Entities.EscapeMode.xhtml);
        return parsedDocument;
    }

    public static Document convertDataUrlsToHref(Document parsedDocument) {
        Elements shapes = parsedDocument.getElementsByTag("");
        for (Element el : shapes) {
            String dataUrl = el.attr("data-url");
            String href = el.attr("href");
            // TextUtils.isEmpty treats null and "" alike. An element that already has an href
            // keeps it, and its data-url is left as it is.
            if (!TextUtils.isEmpty(dataUrl) && TextUtils.isEmpty(href)) {
                el.attr("href", DATA_URL_SCHEMA + dataUrl);
                el.attr("data-url", null);
            }
        }
        return parsedDocument;
    }
}
