package app.media3;

import app.documents3.LocalizedItem;
import app.media2.LinkMapper;
import app.player2.StringMapper;
import usecase.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up a link by its url, sets the given language on it and maps it to a {@link LocalizedItem}.
 */
public final class LinkResolveTask extends UseCase<LinkResolveTask.LinkParams, LinkResolveTask.LinkResult> {
    /**
     * Looks up the link of a url; a null result makes the task report an error.
     */
    private final LinkProvider linkRepository;
    private final TextFormatter linkMapper;
    private final StringMapper requestExecutor;
    public LinkResolveTask(LinkProvider linkRepository,
                           TextFormatter linkMapper,
                           StringMapper requestExecutor,
                           LinkParams params) {
        super(params);
        this.linkRepository = linkRepository;
        this.linkMapper = linkMapper;
        this.requestExecutor = requestExecutor;
    }

    /**
     * The request is the task's LinkParams.
     */
    @Override
    protected void execute(LinkParams requestValues) {
        processParams(requestValues);
    }

    protected void processParams(LinkParams requestValues) {
        // The language argument comes first and the url second, matching resolveLink's parameter
        // order.
        final LocalizedItem link = resolveLink(requestValues.getUrl(), requestValues.getMediaId());
        // Null means either no link was found for the url or the mapping produced nothing; both
        // cases give the same error.
        if (link == null) {
            notifyError("Impossible to get Link");
        } else {
            notifySuccess(new LinkResult(link));
        }
    }

    /**
     * Returns null when no link exists for the url; otherwise returns the link with the given
     * language, after mapping (a link without a language maps to nothing).
     */
    private LocalizedItem resolveLink(String link, String id) {
        com.calvinor.android.http.model.ApiLink localizedLinks =
                linkRepository.findLink(id);
        if (localizedLinks == null) {
            return null;
        }
        // The language is set on a copy, so the link the repository returned is never modified
        // here.
        localizedLinks = localizedLinks.toBuilder()
                .setLang(link)
                .build();
        // Map the links
        List<com.calvinor.android.http.model.ApiLink> links = new ArrayList<>(1);
        links.add(localizedLinks);

        return LinkMapper.toLocalizedLinks(links, linkMapper, requestExecutor);
    }

    /**
     * Input for LinkResolveTask: the language to set (first) and the url of the link (second).
     */
    public static final class LinkParams implements UseCase.RequestValues {
        private final String url;
        private final String mediaId;
        public LinkParams(String url, String mediaId) {
            this.url = url;
            this.mediaId = mediaId;
        }
        public String getUrl() {
            return url;
        }
        public String getMediaId() {
            return mediaId;
        }
    }

    /**
     * Output of LinkResolveTask, holding the mapped link.
     */
    public static final class LinkResult implements UseCase.ResponseValue {
        private final LocalizedItem link;
        public LinkResult(LocalizedItem link) {
            this.link = link;
        }
        public LocalizedItem getLink() {
            return link;
        }
    }

}
