// Stand-in for the IM SDK's init options (com.tencent.imsdk.v2.V2TIMSDKConfig), which is not
// served: the in-memory SDK has no options to set.
package com.tencent.imsdk.v2;

/**
 * Empty, unlike the IM SDK's config, which sets the log level.
 */
public class V2TIMSDKConfig {
}
