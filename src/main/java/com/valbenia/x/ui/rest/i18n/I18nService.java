/*
 * Serves static resources stored under /WEB-INF/i18n/ and per-locale formatting data as JSON to
 * anonymous callers. getResource checks the requested name, prefixes the root, then picks the most
 * specific variant that exists for the locale from getLocale, falling back to the unlocalized
 * file. getI18n copies date, time, date-time, decimal and integer settings from the module's
 * front-end formatting policy into an I18n bean. Both results are memoized in static, size-bounded
 * LRU caches shared by every instance and request, keyed by path and locale or by locale alone.
 */
package com.valbenia.x.ui.rest.i18n;

import com.onwbp.base.misc.StringUtils;
import com.onwbp.base.text.FormattingPolicy;
import com.onwbp.base.text.OBigDecimalFormat;
import com.onwbp.base.text.ODateFormat;
import com.onwbp.base.text.ODateTimeFormat;
import com.onwbp.base.text.OIntegerFormat;
import com.onwbp.base.text.OTimeFormat;
import com.onwbp.boot.VM;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.x.ui.internal.RequestUtils;
import com.valbenia.x.ui.rest.i18n.json.DateBean;
import com.valbenia.x.ui.rest.i18n.json.DateTimeBean;
import com.valbenia.x.ui.rest.i18n.json.DecimalBean;
import com.valbenia.x.ui.rest.i18n.json.I18n;
import com.valbenia.x.ui.rest.i18n.json.IntegerBean;
import com.valbenia.x.ui.rest.i18n.json.TimeBean;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/i18n/v1")
public class I18nService extends AbstractServiceWithSessionContext
{
    /**
     * Every requested name is appended to this root, and checkPath rejects '..' beforehand, so
     * lookups cannot climb above it.
     */
    private static final String RESOURCE_ROOT = "/WEB-INF/i18n/";

    /** Sentinel cached when no resource exists for a path and locale. */
    private static final String NOT_FOUND = "NOT_FOUND";

    /** Most entries each cache keeps; past it, the least recently used entry goes. */
    private static final int CACHE_SIZE = 1000;

    /** Resolved resource path per requested resource and locale. */
    private static final Map<CacheKey, String> CACHE = newCache();

    /** Formatting information per locale. */
    private static final Map<Locale, I18n> I18N_CACHE = newCache();

    /**
     * Requests choose the keys (any resource name, any locale header), so each cache keeps at most
     * CACHE_SIZE entries.
     */
    private static <K, V> Map<K, V> newCache()
    {
        // Passing true as the third argument orders entries by access rather than insertion, so
        // the eldest entry is the least recently used one. The synchronized wrapper runs
        // computeIfAbsent while holding its lock, so resource probing on a miss is serialized
        // across requests.
        return Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true)
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> anEldest)
            {
                // Checked after each insertion: when a put makes the size 1001, the eldest entry
                // is dropped and the size returns to 1000.
                return size() > CACHE_SIZE;
            }
        });
    }

    /**
     * Injected per request; the cache lambda in getResource uses it through isResourcePresent, so
     * probing always runs against the current request.
     */
    @Context private HttpServletRequest request;

    @GET
    @Path("/{path}")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public InputStream getResource(@PathParam("path") String aPath)
    {
        // Must run before the name is joined to RESOURCE_ROOT; otherwise a '..' segment could
        // reach files outside the i18n folder.
        checkPath(aPath);

        Locale requestedLocale = getLocale();
        String resourcePath = getResourcePath(aPath);

        CacheKey cacheKey = new CacheKey(resourcePath, requestedLocale);
        // The mapping runs only on a cache miss; if it throws BadRequestException no entry is
        // stored. Misses are cached as NOT_FOUND, so a file added later is not served until that
        // entry is evicted. Example: name messages.json with locale fr_CA probes
        // /WEB-INF/i18n/messages_fr_CA.json, then messages_fr.json, then messages.json.
        String resolvedPath = CACHE.computeIfAbsent(cacheKey, key -> {
            List<String> matchingLocales = getMatchingLocales(key.locale);

            // Most specific locale first, then the unlocalized resource
            for (String locale : matchingLocales)
            {
                String localizedResourcePath = getLocalizedResourcePath(key.resourceName, locale);
                try
                {
                    if (isResourcePresent(localizedResourcePath))
                    {
                        return localizedResourcePath;
                    }
                }
                catch (MalformedURLException e)
                {
                    throw new BadRequestException("The resource path is not a valid URL");
                }
            }

            try
            {
                if (isResourcePresent(key.resourceName))
                {
                    return key.resourceName;
                }
                else
                {
                    return NOT_FOUND;
                }
            }
            catch (MalformedURLException e)
            {
                throw new BadRequestException("The resource path is not a valid URL");
            }
        });

        // Identity comparison is enough because the lambda returns the NOT_FOUND constant itself,
        // never a copy.
        if (resolvedPath != NOT_FOUND)
        {
            // The stream can still be null if the resource disappeared after its path was cached;
            // that case also ends in 404.
            InputStream result = sendContent(resolvedPath);
            if (result != null)
            {
                return result;
            }
        }

        throw new NotFoundException();
    }

    private void checkPath(String aPath)
    {
        if (".".equals(aPath))
        {
            throw new BadRequestException("The path '.' is not authorized");
        }
        // Rejects '..' anywhere in the name, including names such as a..b that contain no parent
        // reference.
        if (aPath.contains(".."))
        {
            throw new BadRequestException("The path contains the forbidden '..' sequence");
        }
        if (aPath.endsWith("/"))
        {
            throw new BadRequestException("The path must refer to a file, not a directory");
        }
    }

    private String getResourcePath(String aPath)
    {
        return RESOURCE_ROOT + aPath;
    }

    /**
     * Returns candidates from most to least specific, skipping empty parts. Example: Locale("de",
     * "CH") has no variant, so the list is de_CH, de.
     */
    private List<String> getMatchingLocales(Locale requestedLocale)
    {
        String language = requestedLocale.getLanguage();
        String country = requestedLocale.getCountry();
        String variant = requestedLocale.getVariant();
        List<String> result = new LinkedList<>();
        if (StringUtils.isNotEmpty(variant))
        {
            result.add(language + "_" + country + "_" + variant);
        }
        if (StringUtils.isNotEmpty(country))
        {
            result.add(language + "_" + country);
        }
        result.add(language);
        return result;
    }

    /**
     * Inserts _locale before the extension only when the last dot belongs to the final path
     * segment. Example: /WEB-INF/i18n/help.html with fr gives /WEB-INF/i18n/help_fr.html;
     * /WEB-INF/i18n/v1.0/readme with fr gives /WEB-INF/i18n/v1.0/readme_fr.
     */
    private String getLocalizedResourcePath(String aOriginalResourcePath, String aLocale)
    {
        int lastDotIndex = aOriginalResourcePath.lastIndexOf('.');
        int lastSlashIndex = aOriginalResourcePath.lastIndexOf('/');
        if (lastDotIndex >= 0 && lastDotIndex >= lastSlashIndex)
        {
            String pathBeforeDot = aOriginalResourcePath.substring(0, lastDotIndex);
            String pathAfterDot = aOriginalResourcePath.substring(lastDotIndex);
            return pathBeforeDot + "_" + aLocale + pathAfterDot;
        }
        return aOriginalResourcePath + "_" + aLocale;
    }

    private boolean isResourcePresent(String aLocalizedResourcePath) throws MalformedURLException
    {
        // ServletContext.getResource returns null when nothing exists at the path and throws
        // MalformedURLException when the path does not start with '/'; paths here always start
        // with the root.
        if (request.getServletContext().getResource(aLocalizedResourcePath) != null)
        {
            return true;
        }
        return false;
    }

    private InputStream sendContent(String aLocalizedResourcePath)
    {
        // Returns null when no resource exists, which getResource turns into NotFoundException.
        return RequestUtils.getServletContext(request)
                .getResourceAsStream(aLocalizedResourcePath);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public I18n getI18n()
    {
        Locale locale = getLocale();
        // Formatting data is built once per locale and kept while it stays in the cache; later
        // policy changes are not seen.
        return I18N_CACHE.computeIfAbsent(locale, this::createI18nBean);
    }

    /**
     * Fetches the locale's policy once and builds every sub-bean from it, so all five parts of a
     * cached I18n describe the same policy.
     */
    private I18n createI18nBean(Locale aLocale)
    {
        FormattingPolicy formattingPolicy =
                VM.moduleHome.getModuleRoot().getFrontEndFormattingPolicy(aLocale);

        I18n result = new I18n();
        result.date = createDateBean(formattingPolicy.getDateFormat());
        result.time = createTimeBean(formattingPolicy.getTimeFormat());
        result.dateTime = createDateTimeBean(formattingPolicy.getDateTimeFormat());
        result.decimal = createDecimalBean(formattingPolicy.getBigDecimalFormat());
        result.integer = createIntegerBean(formattingPolicy.getIntegerFormat());
        return result;
    }

    @SuppressWarnings("deprecation")
    private TimeBean createTimeBean(OTimeFormat aFormat)
    {
        TimeBean result = new TimeBean();
        // Copies the pattern together with each placeholder, using the format's default wherever
        // none is set, so the client receives every time field.
        result.pattern = aFormat.getPatternString();
        result.hour24Placeholder = aFormat.getHour24PlaceholderOrDefault();
        result.hour12Placeholder = aFormat.getHour12PlaceholderOrDefault();
        result.minutePlaceholder = aFormat.getMinutePlaceholderOrDefault();
        result.secondPlaceholder = aFormat.getSecondPlaceholderOrDefault();
        result.amPmPlaceholder = aFormat.getAmPmPlaceholderOrDefault();
        return result;
    }

    private DateTimeBean createDateTimeBean(ODateTimeFormat aFormat)
    {
        DateTimeBean result = new DateTimeBean();
        // Only the pattern is exposed for date-time values; no placeholders are copied.
        result.pattern = aFormat.getPatternString();
        return result;
    }

    private DateBean createDateBean(ODateFormat aFormat)
    {
        DateBean result = new DateBean();
        result.pattern = aFormat.getPatternString();
        result.yearPlaceholder = aFormat.getYearPlaceholderOrDefault();
        result.monthPlaceholder = aFormat.getMonthPlaceholderOrDefault();
        result.dayPlaceholder = aFormat.getDayPlaceholderOrDefault();
        return result;
    }

    @SuppressWarnings("deprecation")
    private DecimalBean createDecimalBean(OBigDecimalFormat aFormat)
    {
        DecimalBean result = new DecimalBean();
        // Separators, grouping settings and minimum digit counts are copied as plain values, so
        // the client can format numbers without calling the server again.
        result.decimalSeparator = aFormat.getDecimalSeparator();
        result.groupingSeparator = aFormat.getGroupingSeparator();
        result.groupingUsed = aFormat.isGroupingUsed();
        result.groupingSize = aFormat.getGroupingSize();
        result.minimumIntegerDigits = aFormat.getMinimumIntegerDigits();
        result.minimumFractionDigits = aFormat.getMinimumFractionDigits();
        return result;
    }

    @SuppressWarnings("deprecation")
    private IntegerBean createIntegerBean(OIntegerFormat aFormat)
    {
        IntegerBean result = new IntegerBean();
        // Mirrors the decimal bean without decimal separator or fraction digits, since integers
        // have no fractional part.
        result.groupingSeparator = aFormat.getGroupingSeparator();
        result.groupingUsed = aFormat.isGroupingUsed();
        result.groupingSize = aFormat.getGroupingSize();
        result.minimumIntegerDigits = aFormat.getMinimumIntegerDigits();
        return result;
    }

    /**
     * Key for the resolved-path cache: two requests share an entry only when both the full
     * resource path and the locale are equal.
     */
    private static final class CacheKey
    {
        private final String resourceName;
        private final Locale locale;

        public CacheKey(String resourceName, Locale locale)
        {
            this.resourceName = resourceName;
            this.locale = locale;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            CacheKey cacheKey = (CacheKey) o;

            if (!resourceName.equals(cacheKey.resourceName))
            {
                return false;
            }
            return locale.equals(cacheKey.locale);
        }

        @Override
        public int hashCode()
        {
            int result = resourceName.hashCode();
            // Combines both field hashes with the usual multiplier 31, keeping hashCode consistent
            // with equals, which compares the same two fields.
            result = 31 * result + locale.hashCode();
            return result;
        }
    }
}
