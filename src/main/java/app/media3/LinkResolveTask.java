package app.media3;

import app.documents3.LocalizedItem;
import app.media2.LinkMapper;
import app.player2.StringMapper;
import app.usecase.BaseUseCase;
import app.usecase.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up a link by its id, sets the given url on it and maps it to a {@link LocalizedItem}.
 */
public final class LinkResolveTask extends UseCase {
    /**
     * Looks up the stored link by media id; a null result makes the task report an error.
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
     * The request is always cast to LinkParams, so any other request type fails here.
     */
    @Override
    protected void execute(BaseUseCase.Request requestValues) {
        processParams((LinkParams) requestValues);
    }

    protected void processParams(LinkParams requestValues) {
        // The URL argument comes first and the id second, matching resolveLink's parameter order.
        final LocalizedItem link = resolveLink(requestValues.getUrl(), requestValues.getMediaId());
        // Null means either no link was found for the id or the mapping produced nothing; both
        // cases give the same error.
        if (link == null) {
            notifyError("Impossible to get Link");
        } else {
            notifySuccess(new LinkResult(link));
        }
    }

    /**
     * Returns null when no link exists for the id; otherwise returns the stored link with its URL
     * replaced by the given one, after mapping.
     */
    private LocalizedItem resolveLink(String link, String id) {
        com.calvinor.android.http.model.ApiLink localizedLinks =
                linkRepository.findLink(id);
        if (localizedLinks == null) {
            return null;
        }
        // The URL is replaced on a copy, so the link the repository returned is never modified
        // here.
        localizedLinks = localizedLinks.toBuilder()
                .url(link)
                .build();
        // Map the links
        List<com.calvinor.android.http.model.ApiLink> links = new ArrayList<>(1);
        links.add(localizedLinks);

        return LinkMapper.toLocalizedLinks(links, linkMapper, requestExecutor);
    }

    /**
     * Input for LinkResolveTask: the URL to set and the id used to find the link.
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
    public static final class LinkResult implements BaseUseCase.ResponseValue {
        private final LocalizedItem link;
        public LinkResult(LocalizedItem link) {
            this.link = link;
        }
        public LocalizedItem getLink() {
            return link;
        }
    }

}
