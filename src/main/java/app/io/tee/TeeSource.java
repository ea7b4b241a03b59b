package app.io.tee;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.threads.Util;

import r5.c0_2;
import r5.d0_2;
import r5.f_2;
import r5.h_2;
import r5.i_2;

/**
 * Reads from a source and copies every chunk read into a sink as well.
 */
public class TeeSource implements c0_2 {

  public final i_2 source;
  public final TeeCallback callback;
  public final h_2 sink;
  /**
   * Keeps abort and sink close to at most once, whichever path gets there first.
   */
  public boolean closed;

  public TeeSource(TeeOwner owner,
            i_2 source,
            TeeCallback progressCallback,
            h_2 sink) {
    this.source = source;
    this.callback = progressCallback;
    this.sink = sink;
  }

  @Override public long N(f_2 sink, long byteCount) throws IOException {

    long bytesRead;
    try {
      bytesRead = this.source.N(sink, byteCount);
    } catch (IOException e) {
      // A read failure aborts the callback once, then the original exception is rethrown.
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

    // Copies the bytes just read, starting bytesRead before sink.b; e.g. b=500, 200 read, so
    // offset 300.
    sink.e(this.sink.l(), sink.b - bytesRead, bytesRead);
    this.sink.H();

    return bytesRead;
  }

  @Override public d0_2 c() {
    return this.source.c();
  }

  @Override
  public void close() throws IOException {
    // The callback aborts only when discard reports false; the source is closed either way.
    if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
      this.closed = true;
      this.callback.abort();
    }
    this.source.close();
  }

}
