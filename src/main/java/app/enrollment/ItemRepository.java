package app.enrollment;

import app.journey.EnrollmentSelector;

import flow.Flow2;

import base.Component;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Repository of enrollment items exposed as flows, plus mutations keyed by card identifiers.
 */
public interface ItemRepository extends Component {

    Flow2<HomepageItemState> observeItem(EnrollmentSelector item, String id);

    Flow2<EnrollmentListState> observeAll();
    Flow2<EnrollmentListState> observeItems(EnrollmentSelector item);

    Flow2<ListState> observeState();
    Flow2<ListState> observeStatus();
    Flow2<HomepageItemDetailedState> observeItemDetails(EnrollmentSelector item);

    void update(List<UiCardIdentifier> cardIds);

    void remove(List<UiCardIdentifier> cardIds);

    void replace(List<UiCardIdentifier> cardIds);

    /**
     * Suspending variant taking a Kotlin continuation; the return value may be the coroutine
     * suspension marker.
     */
    Object sync(List<UiCardIdentifier> cardIds, Continuation continuation);

    void setSelected(EnrollmentSelector item);
    void deselect(EnrollmentSelector item, String id);

    void add(EnrollmentSelector item, List<UiCardIdentifier> cardIds);

    void clear(EnrollmentSelector item);

    void reset();

    void cancelAll();
    void unenrollAll();
    void batchSync(List<UiCardIdentifier> cardIds);

    void refresh();
}
