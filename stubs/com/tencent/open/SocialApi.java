// Stand-in for Tencent's QQ open SDK SocialApi, which the app only names as a field type.
package com.tencent.open;

public class SocialApi {
}
