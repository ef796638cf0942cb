/*
 * Asks a list of ImageHeaderParser objects, in list order, about the same image data and returns
 * the first answer that is not the no-result value, so an earlier parser's answer always wins. The
 * two stream methods wrap a stream lacking mark support in a MarkableInputStream, mark it once and
 * reset it after every parser. The ByteBuffer method rewinds the buffer instead. A null stream or
 * buffer returns the no-result value without touching the list, and a parser's exception
 * propagates only after the reset or rewind.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.ArrayPool;
import unnamed.ByteBufferUtil;
import unnamed.MarkableInputStream;

public final class a {
   /**
    * Returns the first parser result other than -1, or -1 when the stream is null, the list is
    * empty or every parser gives -1; for results -1, 6, 3 it returns 6 and never calls the third
    * parser.
    */
   public static int a(ArrayPool arrayPool, InputStream stream, List list) throws IOException {
      if (stream == null) {
         return -1;
      } else {
         InputStream wrapped = stream;
         // The wrapper makes the mark and reset below usable, and arrayPool is handed to it as
         // well as to each parser.
         if (!stream.markSupported()) {
            wrapped = new MarkableInputStream(stream, arrayPool);
         }

         // Each parser starts reading from this mark; the stream is reset after every attempt.
         wrapped.mark(5242880);
         int size = list.size();
         int orientation = -1;

         for(int index = 0; index < size; ++index) {
            ImageHeaderParser parser = (ImageHeaderParser)list.get(index);
            int result;

            try {
               result = parser.b(wrapped, arrayPool);
            } finally {
               // Because this runs in finally, a throwing parser still leaves the stream at the
               // mark before the exception leaves this method.
               wrapped.reset();
            }

            // -1 is the only value treated as no answer, so any other result, including 0, ends
            // the search.
            if (result != -1) {
               orientation = result;
               break;
            }
         }

         return orientation;
      }
   }

   /**
    * Same walk as the method above, but it asks each parser for an ImageType and stops at the
    * first one that is not UNKNOWN.
    */
   public static ImageHeaderParser.ImageType b(ArrayPool arrayPool, InputStream stream, List list) throws IOException {
      if (stream == null) {
         return ImageHeaderParser.ImageType.UNKNOWN;
      } else {
         InputStream wrapped = stream;
         if (!stream.markSupported()) {
            wrapped = new MarkableInputStream(stream, arrayPool);
         }

         // Each parser starts reading from this mark; the stream is reset after every attempt.
         wrapped.mark(5242880);
         int size = list.size();

         for(int index = 0; index < size; ++index) {
            ImageHeaderParser parser = (ImageHeaderParser)list.get(index);
            ImageHeaderParser.ImageType type;

            try {
               type = parser.d(wrapped);
            } finally {
               wrapped.reset();
            }

            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
               return type;
            }
         }

         return ImageHeaderParser.ImageType.UNKNOWN;
      }
   }

   /**
    * Takes its list first, unlike the stream methods, and needs no mark because each parser starts
    * after a rewind.
    */
   public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, ByteBuffer buffer) throws IOException {
      if (buffer == null) {
         return ImageHeaderParser.ImageType.UNKNOWN;
      } else {
         int size = list.size();

         for(int index = 0; index < size; ++index) {
            ImageHeaderParser parser = list.get(index);
            ImageHeaderParser.ImageType type;

            try {
               type = parser.a(buffer);
            } finally {
               // The buffer is rewound after every attempt, including one that throws, so the next
               // parser reads it from the start.
               ByteBufferUtil.rewind(buffer);
            }

            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
               return type;
            }
         }

         return ImageHeaderParser.ImageType.UNKNOWN;
      }
   }
}
