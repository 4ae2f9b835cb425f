/*
 * Writes one form field with MultipartEntity twice and compares the output. It checks that the
 * body ends with exactly one closing boundary, that getContentLength matches the bytes written,
 * and that a second write repeats the first.
 */
package com.android.base.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipartEntityTest {
    @Test
    public void theBodyEndsWithOneClosingBoundaryThatTheLengthCounts() throws Exception {
        MultipartEntity entity = new MultipartEntity();
        entity.addFormField("content", "Where are my gems?");
        // The boundary is whatever follows "boundary=" in the Content-Type value. If that marker
        // is missing, index 1 does not exist and the test throws.
        String boundary = entity.getContentType().getValue().split("boundary=")[1];
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        entity.writeTo(first);
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        // A second write shows whether writeTo changes the entity, for example by adding another
        // closing boundary.
        entity.writeTo(second);

        String body = first.toString("UTF-8");
        assertTrue(body, body.contains("name=\"content\"") && body.endsWith("Where are my gems?\r\n--" + boundary + "--\r\n"));
        // Equal first and last positions mean the closing "--boundary--" occurs exactly once.
        assertEquals(body.indexOf("--" + boundary + "--"), body.lastIndexOf("--" + boundary + "--"));
        // The length is compared with the byte count from the stream, not with the decoded
        // string's character count.
        assertEquals(entity.getContentLength(), first.size());
        assertArrayEquals(first.toByteArray(), second.toByteArray());
    }
}
