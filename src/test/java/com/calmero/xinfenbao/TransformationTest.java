package com.calmero.xinfenbao;

import static org.junit.Assert.*;

import com.calmero.xinfenbao.utils.Transformation;

import java.util.function.UnaryOperator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TransformationTest extends XfbTestSupport {

	@Test
	public void everyLabelMapsToItsValueAndBack() {
		Transformation t = Transformation.getInstance(RuntimeEnvironment.getApplication());
		check(R.array.marital_type, R.array.marital_value, t::stvMarital, t::vtsMarital);
		check(R.array.education, R.array.education_value, t::stvEducation, t::vstEducation);
		check(R.array.industry, R.array.industry_value, t::stvIndustry, t::vstIndustry);
		check(R.array.workposition, R.array.workposition_value, t::stvWorkposition, t::vstWorkposition);
		check(R.array.relationship, R.array.relationship_value, t::stvRelationship, t::vstRelationship);
	}

	private static void check(int labelsId, int valuesId, UnaryOperator<String> stv, UnaryOperator<String> vts) {
		String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(labelsId);
		String[] values = RuntimeEnvironment.getApplication().getResources().getStringArray(valuesId);
		assertEquals(labels.length, values.length);
		assertTrue(labels.length > 1);
		for (int i = 0; i < labels.length; i++) {
			assertEquals(values[i], stv.apply(labels[i]));
			assertEquals(labels[i], vts.apply(values[i]));
		}
		assertNull(stv.apply("unknown"));
		assertNull(vts.apply("0"));
	}
}
