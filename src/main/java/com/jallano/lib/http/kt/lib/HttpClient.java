/*
 * Builds a configured OkHttpClient from Builder settings and hands out GET and POST request
 * builders bound to this client. The constructor first installs the logger and debug flag in
 * HttpLog, then getOkHttpClient takes the caller's OkHttpClient.Builder or a fresh one. It applies
 * a connection pool, dispatcher limits, timeouts, a TLS socket factory backed by the platform's
 * default trust manager, HTTP/1.1 and HTTP/2, and the interceptors. The Bts converter and the
 * response pretreatment function are copied from the Builder, and request builders read them back
 * through the getters.
 */
package com.jallano.lib.http.kt.lib;

import com.jallano.lib.http.kt.lib.log.HttpLog;
import com.jallano.lib.http.kt.lib.request.GetRequestBuilder;
import com.jallano.lib.http.kt.lib.request.PostRequestBuilder;
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse;
import com.jallano.lib.http.kt.lib.ssl.TLSSocketFactory;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.functions.Function1;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

@SuppressWarnings("all")
public class HttpClient {

    private static String[] VERIFY_HOST_NAME_ARRAY = new String[]{""};

    private OkHttpClient mClient;
    private Bts bts;
    private Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> pretreatment;

    public HttpClient(Builder build) {

        // Logging is set up before the client is built, so a failure in the TLS setup below can
        // already be reported through HttpLog.e.
        HttpLog.setLog(build.log, build.debug);

        mClient = getOkHttpClient(build);

    }

    private OkHttpClient getOkHttpClient(Builder build) {

        // 连接池配置 最大空闲连接，持续时间
        ConnectionPool connectionPool = new ConnectionPool(
                HttpConfig.MAX_IDLE_CONNECTIONS, HttpConfig.KEEP_ALIVE_DURATION, TimeUnit.SECONDS);

        // A builder passed through setOkHttpBuildr is changed in place: pool, dispatcher,
        // timeouts, protocols and interceptors below overwrite or extend its settings, and reusing
        // that object elsewhere carries these changes along.
        OkHttpClient.Builder builder = build.builder == null ?
                new OkHttpClient().newBuilder() : build.builder;

        builder.connectionPool(connectionPool);
        // 请求并发上限 1. 全部请求 2. 单个host的请求
        Dispatcher dispatcher = new Dispatcher();
        // With 32 total and 2 per host, a third concurrent call to the same host waits in the
        // dispatcher queue until one of the first two finishes.
        dispatcher.setMaxRequests(HttpConfig.DEFAULT_MAX_TOTAL_CONNECTIONS);
        dispatcher.setMaxRequestsPerHost(HttpConfig.DEFAULT_MAX_CONNECTIONS_PER_ROUTE);
        builder.dispatcher(dispatcher);

        // Builder setters accept only positive values, so each timeout is 15 seconds unless a
        // caller overrode it.
        builder.connectTimeout(build.connectionTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(build.readTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(build.writeTimeOut, TimeUnit.SECONDS);

        // 支持Https请求，使用系统默认的证书校验
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            builder.sslSocketFactory(new TLSSocketFactory(trustManager), trustManager);
        } catch (Exception e) {
            // If the trust manager lookup or cast fails, only the message is logged and the
            // builder keeps its previous socket factory, so the client is still built.
            HttpLog.e(e.getMessage());
        }

        // 支持h2 & http 1.1
        builder.protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)));

        // Caller interceptors are added before the header interceptor, so they run first and see
        // outgoing requests without the token and language headers.
        if (build.mInterceptorList != null) {
            for (Interceptor mInterceptor : build.mInterceptorList) {
                builder.addInterceptor(mInterceptor);
            }
        }

        // The configured header values go with every request.
        if (build.mHeader != null) {
            IConfigValue.Header header = build.mHeader;
            // token() and language() are called again for every request, so a Header whose values
            // change takes effect on the next call; header() replaces any existing value of the
            // same name.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", header.token()).header("language", header.language()).build()));
        }

        // Network interceptors run after every application interceptor, so they see the token and
        // language headers on the request.
        if (build.networkInterceptors != null) {
            for (Interceptor networkInterceptor : build.networkInterceptors) {
                builder.addNetworkInterceptor(networkInterceptor);
            }
        }

        // The converter comes from the Builder at build time; setBts can later replace it for
        // subsequent getBts reads without touching the OkHttp client.
        bts = build.bts;

        pretreatment = build.pretreatment;

        // Built last so every setting above is part of the client.
        return builder.build();

    }


    /**
     * Returns the shared client, so calls made with it use the same pool and dispatcher limits.
     */
    public OkHttpClient getInnerHttpClient() {
        return mClient;
    }

    private HostnameVerifier createInsecureHostnameVerifier() {
        return (s, sslSession) -> !Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(s);
    }

    /**
     * Null when the Builder never set a pretreatment function; callers have to handle that case.
     */
    public Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> getPretreatment() {
        return pretreatment;
    }

    /**
     * Each call makes a new request builder that reads bts and pretreatment from this client
     * through its getters.
     */
    public GetRequestBuilder get() {
        return new GetRequestBuilder(this);
    }

    public PostRequestBuilder post() {
        return new PostRequestBuilder(this);
    }

    public Bts getBts() {
        return bts;
    }

    public void setBts(Bts bts) {
        this.bts = bts;
    }


    /**
     * Collects settings for HttpClient; the only checks are the positive-timeout guards and the
     * null check on network interceptors.
     */
    public static class Builder {

        private int connectionTimeOut = HttpConfig.CONNECT_TIME_OUT;

        private int readTimeOut = HttpConfig.READ_TIME_OUT;

        private int writeTimeOut = HttpConfig.WRITE_TIME_OUT;

        private int retryTime = HttpConfig.RETRY_TIME;

        // 是否开启缓存
        private boolean openCache;

        private File cacheFile;

        private boolean debug;

        private HttpLog.ILog log;

        private List<Interceptor> mInterceptorList;

        private IConfigValue mConfigValue;

        private IConfigValue.Header mHeader;

        private Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> pretreatment;

        private OkHttpClient.Builder builder;

        private List<Interceptor> networkInterceptors;

        private String appVersion;

        private String flavor;

        private Bts bts;

        private int cacheSize = HttpConfig.DEFAULT_CACHE_SIZE == 0?10 * 1024 * 1024: HttpConfig.DEFAULT_CACHE_SIZE;



        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder openCache(boolean cache) {
            this.openCache = cache;
            return this;
        }

        public Builder cacheFile(File file) {
            this.cacheFile = file;
            return this;
        }

        /**
         * Zero or negative values are ignored; for example connectionTimeOutSecond(0) leaves the
         * default of 15 seconds.
         */
        public Builder connectionTimeOutSecond(int timeOutSecond) {
            if (timeOutSecond > 0) {
                connectionTimeOut = timeOutSecond;
            }
            return this;
        }

        public Builder readTimeOutSecond(int timeOutSecond) {
            if (timeOutSecond > 0) {
                readTimeOut = timeOutSecond;
            }
            return this;
        }

        public Builder writeTimeOutSecond(int timeOutSecond) {
            if (timeOutSecond > 0) {
                writeTimeOut = timeOutSecond;
            }
            return this;
        }

        public Builder setDebug(boolean log) {
            this.debug = log;
            return this;
        }

        public Builder setFlavor(String flavor) {
            this.flavor = flavor;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder log(HttpLog.ILog log) {
            this.log = log;
            return this;
        }

        /**
         * The list is created lazily; if nothing is added it stays null and getOkHttpClient skips
         * its loop.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (mInterceptorList == null) {
                mInterceptorList = new ArrayList<>();
            }
            mInterceptorList.add(interceptor);
            return this;
        }

        /**
         * Adds an interceptor that observes the full span of each network request.
         */
        public Builder addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            if (networkInterceptors == null) {
                networkInterceptors = new ArrayList<>();
            }
            networkInterceptors.add(interceptor);
            return this;
        }

        public Builder configValue(IConfigValue configValue) {
            this.mConfigValue = configValue;
            return this;
        }

        /**
         * Same method name as the IConfigValue overload; this one sets the headers that
         * getOkHttpClient attaches to every request.
         */
        public Builder configValue(IConfigValue.Header header) {
            this.mHeader = header;
            return this;
        }

        public Builder setResponsePretreatment(Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> pretreatment) {
            this.pretreatment = pretreatment;
            return this;
        }

        public Builder setOkHttpBuildr(OkHttpClient.Builder builder) {
            this.builder = builder;
            return this;
        }

        /**
         * Each call creates a new HttpClient with its own pool and dispatcher, and resets the
         * global HttpLog logger and debug flag.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }

        public Bts getBts() {
            return bts;
        }

        public Builder setBts(Bts bts) {
            this.bts = bts;
            return this;
        }

    }

}
