/*
 * Wraps a response body source so each read also copies the bytes into a cache sink. The sink is
 * closed at end of stream, and the cache request is aborted on a read failure or an incomplete
 * close. The closed flag is shared by read and close, so the sink close or the abort runs at most
 * once.
 */
package app.io.tee;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.http.ExchangeCodec;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Reads from a source and copies every chunk read into a sink as well.
 */
public class TeeSource implements Source {

  public final BufferedSource source;
  public final CacheRequest callback;
  public final BufferedSink sink;
  public boolean closed;

  public TeeSource(CacheInterceptor owner,
            BufferedSource source,
            CacheRequest progressCallback,
            BufferedSink sink) {
    this.source = source;
    this.callback = progressCallback;
    this.sink = sink;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {

    long bytesRead;
    try {
      bytesRead = this.source.read(sink, byteCount);
    } catch (IOException e) {
      // The flag keeps abort from running again after the sink was already closed or the request
      // already aborted.
      if (!this.closed) {
        this.closed = true;
        this.callback.abort();
      }
      throw e;
    }

    if (bytesRead == -1L) {
      if (!this.closed) {
        this.closed = true;
        this.sink.close();
      }
      return -1;
    }

    // Copies the bytes just read, the last bytesRead of sink; e.g. size 500 after 200 read gives
    // offset 300.
    sink.copyTo(this.sink.buffer(), sink.size() - bytesRead, bytesRead);
    this.sink.emitCompleteSegments();

    return bytesRead;
  }

  @Override public Timeout timeout() {
    return this.source.timeout();
  }

  @Override
  public void close() throws IOException {
    // discard reads this source to its end within the timeout, so a fully drained body reaches the
    // -1 branch of read and closes the sink there. Only when draining fails or times out is the
    // cache request aborted.
    if (!this.closed && !Util.discard(this, ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
      this.closed = true;
      this.callback.abort();
    }
    this.source.close();
  }

}
