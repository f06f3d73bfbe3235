/*
 * Prepares outgoing client calls: checkHeaders rejects any request that carries a header from the
 * unsafe set, and attachCallContext builds a per-call coroutine context around a new job created
 * from the given parent. When the caller has a job of its own, that new job is also linked to the
 * caller's job. The client-config key is a shared constant exposed for other code.
 */
package client.engine;

import attributes.TypedKey;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.core.CoroutineName;
import coroutines.core.DisposableHandle;
import coroutines.core.Job;
import coroutines.core.Jobs;

import http.HeaderNames;

import io.ktor.http.UnsafeHeaderException;

import java.util.ArrayList;
import java.util.Collection;

import request.RequestData;

public abstract class ClientContextUtils {
   /**
    * Created once and added to every call context, so each context built here carries the same
    * name element.
    */
   private static final CoroutineName callContextKey = new CoroutineName("call-context");
   private static final TypedKey clientConfigKey = new TypedKey("client-config");

   /**
    * Throws UnsafeHeaderException when any header name of the request is in the unsafe set, and
    * returns normally otherwise.
    */
   public static final void checkHeaders(RequestData request) {
      rejectUnsafeHeaders(request);
   }

   public static final Object attachCallContext(ClientEngine engine, Job parentJob, Continuation continuation) {
      // A new job for each call, created from parentJob.
      Job callContextJob = Jobs.create(parentJob);
      CoroutineContext callContext = engine.getCoroutineContext().plus(callContextJob).plus(callContextKey);
      // This is the job of the coroutine that called in. It is null when the caller runs without
      // one; then no link is made and the call job depends only on parentJob.
      Job outerJob = (Job) continuation.getContext().get(Job.KEY);
      if (outerJob != null) {
         // Cancel the call job when the caller's job completes, and drop that link once the call is done.
         DisposableHandle handle = Job.Defaults.invokeOnCompletion(outerJob, true, false, new ParentJobCompletionHandler(callContextJob), 2, null);
         callContextJob.onCompletion(new HandleDisposer(handle));
      }

      // The returned context combines the engine context, the call job and the name. The
      // continuation is only read for its job and is never resumed here.
      return callContext;
   }

   public static final TypedKey getClientConfigKey() {
      return clientConfigKey;
   }

   private static final void rejectUnsafeHeaders(RequestData request) {
      Iterable names = (Iterable) request.getHeaders().names();
      // Every offending name is collected before throwing, so one exception lists them all. For
      // example, headers X and Y that are both in the unsafe set give the message [X, Y], while a
      // request with no headers, or none that are unsafe, passes.
      Collection unsafeHeaders = new ArrayList<>();
      for (Object element : names) {
         String name = (String) element;
         if (HeaderNames.INSTANCE.getUnsafeHeaders().contains(name)) {
            unsafeHeaders.add(element);
         }
      }

      if (!unsafeHeaders.isEmpty()) {
         throw new UnsafeHeaderException(unsafeHeaders.toString());
      }
   }
}
