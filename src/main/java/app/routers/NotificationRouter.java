/*
 * Keeps five collaborators in final fields, each set once by the constructor: an owner use case,
 * the page and path routers, a database task handler under the name taskRunner, and a subscription
 * notifier.
 */
package app.routers;

import app.account2.OwnerUseCase;
import app.subscriptions.SubscriptionNotifier;
import usecase.DatabaseTaskHandler;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class NotificationRouter {
    private final OwnerUseCase ownerUseCase;
    private final PageRouter pageRouter;
    private final PathRouter pathRouter;
    /**
     * Typed as DatabaseTaskHandler, though the field is named taskRunner.
     */
    private final DatabaseTaskHandler taskRunner;
    private final SubscriptionNotifier subscriptionNotifier;

    public NotificationRouter(OwnerUseCase ownerUseCase, PageRouter pageRouter, PathRouter pathRouter,
            DatabaseTaskHandler taskRunner, SubscriptionNotifier subscriptionNotifier) {
        this.ownerUseCase = ownerUseCase;
        this.pageRouter = pageRouter;
        this.pathRouter = pathRouter;
        this.taskRunner = taskRunner;
        this.subscriptionNotifier = subscriptionNotifier;
    }
}
