/*
 * Parses an XMP XML string into a MotionInfo for a motion photo. It builds a DOM parser with
 * external entity and DTD loading turned off where the parser supports it. It reads the
 * presentation timestamp from the first rdf:Description and scans Container:Item elements for a
 * Primary image/jpeg item and a MotionPhoto video/mp4 item's length. Names are matched as literal
 * prefixed strings, so other prefixes leave the values at their defaults. Any exception, including
 * a parse failure, is printed and returns null.
 */
package app.media.motion

import java.io.ByteArrayInputStream
import javax.xml.XMLConstants
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.w3c.dom.Node

object XmpParser {
    /**
     * 解析 XMP 元数据
     */
    fun parseXmp(xmpData: String): MotionInfo? {
        return try {
            val factory = DocumentBuilderFactory.newInstance()
            setFeatureIfSupported(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true)
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false)
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false)
            setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            factory.isXIncludeAware = false
            val builder = factory.newDocumentBuilder()
            // Any external entity the parser still asks to resolve is answered with an in-memory
            // reader instead of being fetched.
            builder.setEntityResolver { _, _ -> org.xml.sax.InputSource(java.io.StringReader("")) }
            val doc = builder.parse(ByteArrayInputStream(xmpData.toByteArray()))

            val containerItems = doc.getElementsByTagName("Container:Item")
            val rdfDescriptions = doc.getElementsByTagName("rdf:Description")

            // 获取全局presentation timestamp
            var presentationTimestampUs = 0L
            if (rdfDescriptions.length > 0) {
                // The cast holds because getElementsByTagName returns only elements.
                val descriptionElement = rdfDescriptions.item(0) as Element
                val presentationTimestampStr = descriptionElement.getAttribute(
                    "GCamera:MotionPhotoPresentationTimestampUs"
                )

                // A missing or non-numeric attribute falls back to 0 instead of failing the parse.
                presentationTimestampUs = presentationTimestampStr.toLongOrNull() ?: 0L
            }

            var motionPhotoVideoSize = 0L
            var includesVideo = false
            for (i in 0 until containerItems.length) {
                val node = containerItems.item(i)
                if (node.nodeType == Node.ELEMENT_NODE) {
                    val element = node as Element
                    val mime = element.getAttribute("Item:Mime")
                    val semantic = element.getAttribute("Item:Semantic")

                    // includesVideo becomes true only when a Primary image/jpeg item is present,
                    // whether or not an MP4 item exists.
                    if (mime == "image/jpeg" && semantic == "Primary") {
                        includesVideo = true
                    } else if (mime == "video/mp4" && semantic == "MotionPhoto") {
                        // If several MotionPhoto items appear, the last one's length is kept. A
                        // missing or bad Item:Length gives 0.
                        motionPhotoVideoSize = element.getAttribute("Item:Length").toLongOrNull() ?: 0L
                    }
                }
            }

            MotionInfo(includesVideo, motionPhotoVideoSize, presentationTimestampUs)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Features the parser rejects are skipped silently, so parsing still goes ahead on parsers
     * that lack them.
     */
    private fun setFeatureIfSupported(factory: DocumentBuilderFactory, feature: String, value: Boolean) {
        try {
            factory.setFeature(feature, value)
        } catch (e: ParserConfigurationException) {
            // 当前解析器不支持该特性
        }
    }
}
