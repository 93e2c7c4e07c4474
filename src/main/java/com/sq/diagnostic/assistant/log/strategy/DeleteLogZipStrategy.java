/*
 * Removes the log archive for a date range and returns true only when that archive exists but
 * could not be deleted; in that case the callback receives the delete-failure code and message.
 */
package com.sq.diagnostic.assistant.log.strategy;

import android.text.TextUtils;

import com.sq.diagnostic.assistant.http.entity.UploadLogRequest;
import com.sq.diagnostic.assistant.log.ILogCallBack;
import com.sq.diagnostic.assistant.log.impl.ErrorStats;
import com.sq.diagnostic.assistant.log.utils.ExtraUtil;
import com.sq.diagnostic.assistant.zip.ZipLogManager;

import java.io.File;

/**
 * 删除日志压缩包
 */
public class DeleteLogZipStrategy extends HandlerStrategy {
    public DeleteLogZipStrategy(String zipLogDirPath, String logDateStart, String logDateEnd) {
        super(zipLogDirPath, logDateStart, logDateEnd);
    }

    @Override
    public boolean process(UploadLogRequest request, ILogCallBack<?> callBack) {
        // The archive name is derived from the start and end dates, then looked up inside
        // zipLogDirPath.
        String zipFilePath = ZipLogManager.getInstance().findZipFilePath(zipLogDirPath, ExtraUtil.genZipFileName(logDateStart, logDateEnd));
        boolean needInterrupt;
        // An empty path or a missing file means there is nothing to delete; delete runs only after
        // both checks pass, because the conditions short-circuit.
        if (TextUtils.isEmpty(zipFilePath)
                || !(new File(zipFilePath)).exists()
                || ZipLogManager.getInstance().delete(zipFilePath)) {
            needInterrupt = false;
        } else {
            needInterrupt = true;
            if (callBack != null) {
                callBack.onFailed(ErrorStats.ERROR_CODE_DELETE_LOG_ZIP_FAIL, ErrorStats.ERROR_MSG_DELETE_LOG_ZIP_FAIL);
            }
        }
        return needInterrupt;
    }


}
