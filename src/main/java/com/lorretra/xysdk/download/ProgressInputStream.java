package com.lorretra.xysdk.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载输入流，记录已读字节数
 */
public class ProgressInputStream extends FilterInputStream {
    private long readBytes;

    public ProgressInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            readBytes += n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }
}
