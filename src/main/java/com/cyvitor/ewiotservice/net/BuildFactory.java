/*
 * Lazily creates and caches Retrofit service proxies, one per recognised base URL. getInstance
 * returns a single shared factory using double-checked locking on the class. create picks a cache
 * field by base URL, builds the proxy through HttpUtils on the first call, and returns that same
 * object on every later call.
 */
package com.cyvitor.ewiotservice.net;

//1、首先采用的是懒汉式单例，防止多余的retrofit被创建，
public class BuildFactory {
   public static  BuildFactory instance;
   public Object ewIotHttps;
   public Object  ewJkwsHttps;
   public Object  ewbbjHttps;
   public Object  dongtingHttps;
   public Object  wanAndroidHttps;

   public Object  nhdzHttps;

   public Object  qsbkHttps;
   public Object  doubanHttps;
   public Object  firHttps;
   public Object  gankHttps;
   public static  BuildFactory getInstance(){
        if (instance==null){
            synchronized (BuildFactory.class){
                if (instance==null){
                    instance=new BuildFactory();
                }
            }
        }
        return instance;
    }
    //    动态代理实现T为请求接口的类型
    public <T> T create(Class<T> service, String baseUrl){
        // The switch matches the exact URL string, so any difference in scheme or trailing slash
        // falls through to default. Each field is set once under the class lock. After that it is
        // returned whatever service class a later call passes.
        switch (baseUrl){
            case "http://iot.device-cloud.example/web/":
                if (ewIotHttps==null){
                    synchronized (BuildFactory.class){
                        if (ewIotHttps==null){
                            ewIotHttps = HttpUtils.getInstance().getBuilder(baseUrl).build().create(service);
                        }
                    }
                }
                return (T) ewIotHttps;
                case "https://www.mall.shop-portal.example/app/":
                    if (ewbbjHttps==null){
                        synchronized (BuildFactory.class){
                            if (ewbbjHttps==null){
                                ewbbjHttps = HttpUtils.getInstance().getBuilder(baseUrl).build().create(service);
                            }
                        }
                    }
                    return (T) ewbbjHttps;
            // Every URL other than the two above shares this one field. The first such URL builds
            // the proxy, and all later ones get that same proxy.
            default:
                if (ewJkwsHttps==null){
                    synchronized (BuildFactory.class){
                        if (ewJkwsHttps==null){
                            ewJkwsHttps = HttpUtils.getInstance().getBuilder(baseUrl).build().create(service);
                        }
                    }
                }
                return (T) ewJkwsHttps;
        }
    }

}
