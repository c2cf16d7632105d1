/*
 * Package-private defaults for connection pool, concurrency, timeouts and retry count read by
 * HttpClient.
 */
package com.jallano.lib.http.kt.lib;

class HttpConfig {

    // 默认最大缓存
    static final int DEFAULT_CACHE_SIZE = 10 * 1024 * 1024;

    // 连接池配置 最大空闲连接，持续时间
    static final int MAX_IDLE_CONNECTIONS = 5;

    /**
     * Seconds; passed with TimeUnit.SECONDS.
     */
    static final long KEEP_ALIVE_DURATION = 60;

    // 默认 最大连接和每个路由的连接数
    static final int DEFAULT_MAX_TOTAL_CONNECTIONS = 32;

    /**
     * Per-host limit for the dispatcher.
     */
    static final int DEFAULT_MAX_CONNECTIONS_PER_ROUTE = 2;

    // 连接超时时间
    static final int CONNECT_TIME_OUT = 15;

    // 读取时间
    static final int READ_TIME_OUT = 15;

    static final int WRITE_TIME_OUT = 15;

    // 请求失败重传次数
    static final int RETRY_TIME = 0;

}
