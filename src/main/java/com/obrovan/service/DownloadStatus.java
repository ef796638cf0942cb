/*
 * Models a download's state as one of three immutable subclasses. DownloadProcess carries the
 * bytes received so far, the total length and an int process value, DownloadSuccess carries a
 * non-null URI, and DownloadError carries a non-null Throwable. Consumers tell the cases apart by
 * type checks on the abstract base.
 */
package com.obrovan.service;

import java.net.URI;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DownloadStatus {

   private DownloadStatus() {
   }

   public static final class DownloadProcess extends DownloadStatus {
      private final long currentLength;
      private final long length;
      private final int process;

      public DownloadProcess(long currentLength, long length, int process) {
         super((DefaultConstructorMarker)null);
         this.currentLength = currentLength;
         this.length = length;
         this.process = process;
      }

      public final long getCurrentLength() {
         return this.currentLength;
      }

      public final long getLength() {
         return this.length;
      }

      public final int getProcess() {
         return this.process;
      }
   }

   public static final class DownloadSuccess extends DownloadStatus {
      private final URI uri;

      public DownloadSuccess(URI uri) {
         super((DefaultConstructorMarker)null);
         // Passing null throws here at construction, so getUri never returns null.
         Intrinsics.checkNotNullParameter(uri, "uri");
         this.uri = uri;
      }

      public final URI getUri() {
         return this.uri;
      }
   }

   /**
    * The nested subclasses call this in their super calls. The marker argument is ignored, and
    * construction simply defers to the private no-argument constructor.
    */
   public DownloadStatus(DefaultConstructorMarker marker) {
      this();
   }

   public static final class DownloadError extends DownloadStatus {
      private final Throwable t;

      public DownloadError(Throwable t) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(t, "t");
         this.t = t;
      }

      public final Throwable getT() {
         return this.t;
      }
   }
}
