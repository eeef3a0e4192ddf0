package com.zalnetro.settings.model;

import com.zalnetro.base.BaseResponse;

/**
 * Response of feedback/save; only the envelope.
 */
public class ApiResult extends BaseResponse {
}
