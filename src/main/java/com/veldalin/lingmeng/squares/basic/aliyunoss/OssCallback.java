package com.veldalin.lingmeng.squares.basic.aliyunoss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * The type parameters tie each callback to one OSS request type and its matching result type.
 */
public interface OssCallback<Request extends OSSRequest, Result extends OSSResult> {
    /**
     * Success callback
     * @param request
     * @param result result of success
     */
    void onSuccess(Request request, Result result);

    /**
     * Failure callback
     * @param request
     * @param clientException If the client-side is abnormal, such as a network exception, this parameter represents the exception information.
     * @param serviceException If the server-side is abnormal, such as accessing a non-existent Bucket, the corresponding exception information will be returned.
     */
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);

    /**
     * Reports progress for the request as currentSize out of totalSize.
     */
    void onProgress(Request request, long currentSize, long totalSize);
}
